/*
 * Integer codes 1 to 3 mark a message as sending, failed or sent.
 */
package com.melrimex.en.app.chat.bean;

/**
 * 消息的发送状态
 */
public class MsgSendStatus {
    public static final int SENDING = 1;
    public static final int FAILED = 2;
    public static final int SENT = 3;
}
