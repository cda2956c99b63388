/*
 * Plain data holder pairing a room id with a nickname, avatar and integer gender; Lombok @Data
 * generates its accessors.
 */
package com.melrimex.en.app.chat.bean;

import lombok.Data;

@Data
public class AVMsgBody {
    private String roomId;
    private String nickname;
    private String avatar;
    private int gender;
}
