/*
 * A serializable user record holding avatar, nickname, an int sex code, uid and a long creation
 * time, with accessors generated by Lombok.
 */
package com.melrimex.en.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class BroadcasterModel implements Serializable {
    private String avatar;
    private String nickName;
    private int sex;
    private String uid;
    private long createTime;
}
