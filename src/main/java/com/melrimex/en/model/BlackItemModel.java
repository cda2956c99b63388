/*
 * A plain user entry of id, nickname and avatar, with accessors generated by Lombok @Data.
 */
package com.melrimex.en.model;

import lombok.Data;

@Data
public class BlackItemModel {
    private String uid;
    private String nickName;
    private String avatar;
}
