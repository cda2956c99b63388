/*
 * Lombok model of a login reply. registerd() is true only when register equals the string "true",
 * which is its default; hasDetail() is true when userInfo is non-null.
 */
package com.melrimex.en.app.account.model;

import com.app.core.model.UserInfoModel;

import lombok.Data;

@Data
public class LoginCodeResponseModel {
    private String token;
    private String phone;
    private UserInfoModel userInfo;
    private String register="true";//true/false

    public boolean registerd(){
        return "true".equals(register);
    }

    public boolean hasDetail(){
        return userInfo != null;
    }
}
