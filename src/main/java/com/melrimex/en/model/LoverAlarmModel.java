/*
 * Holds one alarm entry with ids, content, a clockDate string, long clockTime, creation time and
 * the owner's nickname and avatar.
 */
package com.melrimex.en.model;

import lombok.Data;

/**
 * 情侣闹钟
 */
@Data
public class LoverAlarmModel {

    private long id;
    private String uid;
    private String spaceId;
    private String content;
    private String clockDate;
    private long clockTime;
    private long creationTime;
    private String nickName;
    private String avatar;

}
