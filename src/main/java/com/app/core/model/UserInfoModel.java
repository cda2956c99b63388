/*
 * Lombok data holder for a full user profile, carrying region and industry ids next to their name
 * strings, plus status flags.
 */
package com.app.core.model;

import lombok.Data;

@Data
public class UserInfoModel {
    private String uid;
    private String nickName;
    private String avatar;
    private String phone;
    private long birthday;
    private int sex;
    private long industryId;
    private String industry;
    private int provinceId;
    private String province;
    private int cityId;
    private String city;
    private int areaId;
    private String area;
    private int height;
    private int educationLevel;
    private int marriagePeriod;
    private String signature;
    private String backgroundImage;
    private String chatImg;
    private long createTime;
    private long creationTime;
    /**
     * These flags are Strings rather than booleans and start as the text "false", so compare them
     * with equals; the setters accept any string.
     */
    private String isUnion = "false";
    private String isLive = "false";
    private String online="false";
    private String isAgent="false";
    private String isVip="false";
    private String isFollow = "false";
    private int duration = 0;
}
