/*
 * Lombok data holder for a personal-space post's text, images and place, without id, author or
 * time.
 */
package com.melrimex.en.model;

import lombok.Data;

/**
 * @desc 个人空间内容类
 */
@Data
public class LoverSnsModel {
        private  String spaceId;
        private  String content;
        private  String imgsUrl;
        private String location;
        private double lon;
        private double lat;
}
