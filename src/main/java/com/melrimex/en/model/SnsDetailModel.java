/*
 * Lombok data holder for one post, carrying its theme, text, image url, coordinates and counters
 * together with the author's profile.
 */
package com.melrimex.en.model;

import lombok.Data;

@Data
public class SnsDetailModel {

    private long id;

    private String uid;

    private long themeId;

    private long creationTime;

    private String theme;
    private String content;
    private String imgsUrl;
    /**
     * Longitude and latitude are stored as doubles.
     */
    private double lon;
    private double lat;

    private int likes;

    private int comments;
    /**
     * Like isFollow below, this is a String rather than a boolean.
     */
    private String isLike;

    private String isFollow;

    private String avatar;

    private int sex;

    private long birthday;
    private String nickName;
}
