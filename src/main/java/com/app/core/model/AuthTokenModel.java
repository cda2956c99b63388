/*
 * Carries access and refresh tokens with user details; Lombok @Data generates accessors, equals,
 * hashCode and toString.
 */
package com.app.core.model;

import lombok.Data;

@Data
public class AuthTokenModel {
    private String access_token;
    /**
     * Starts as Bearer until a setter changes it.
     */
    private String token_type = "Bearer";
    private String refresh_token;
    private String expires_in;
    private String scope;
    private String license;
    private String userType;
    private String userId;
    private String jti;
    private String username;
    private UserInfoModel userInfo;
    private boolean detailUpdated = false;
}
