/*
 * Lombok data holder of user profile fields; unlike UserInfoModel it has no uid, phone, region
 * names or status flags.
 */
package com.app.core.model;

import lombok.Data;

@Data
public class UserInfo2Model {
    private String nickName;
    private String avatar;
    private long birthday;
    private int sex;
    private long industryId;
    private int provinceId;
    private int cityId;
    private int areaId;
    private int height;
    private int educationLevel;
    private int marriagePeriod;
    private String signature;
}
