/*
 * Plain Lombok data holder for one stored personal-space post: its text, image URLs, coordinates,
 * place name, creation time and the poster's profile.
 */
package com.melrimex.en.model;

import lombok.Data;

/**
 * @desc 个人空间内容库
 */
@Data
public class LoverPhotoSetModel{
        private long id;
        private String uid;
        private String spaceId;
        private String content;
        private String imgsUrl;
        private double lon;
        private double lat;
        private String location;
        private  long creationTime;
        private  String nickName;
        private  String avatar;
}
