/*
 * Lombok data holder combining a room's id, title and timing fields with its owner's profile and
 * follower count.
 */
package com.melrimex.en.model;

import lombok.Data;

@Data
public class RoomModel {

    private long id;

    private String uid;

    private String title;

    private String room;

    private long openTime; //开播时间

    private long sealEndTime;

    private String nickName;

    private String avatar;

    private int fans;

    /**
     * Kept as a String rather than a boolean.
     */
    private String isFollow;
}
