/*
 * Pairs a user id with the partner's uid2, and carries the partner's nickname and avatar plus a
 * long creation time.
 */
package com.melrimex.en.model;

import lombok.Data;

/**
 * 情侣
 */
@Data
public class LoverModel {

    private String id;
    /**
     * 用户ID
     */
    private String uid;
    /**
     * 情侣用户ID
     */
    private String uid2;
    /**
     * 情侣昵称
     */
    private String nickName;
    /**
     * 情侣头像
     */
    private String avatar;
    /**
     * 创建时间
     */
    private long creationTime;

}
