/*
 * Integer message-type codes grouped by range: 0 to 5 for ordinary content kinds, 21 and 22 for
 * one-to-one audio and video, and 31 for gifts.
 */
package com.melrimex.en.app.chat.bean;

/**
 * 消息类型
 */
public class MsgType {
    public static final int TEXT = 0;
    public static final int AUDIO = 1;
    public static final int IMAGE = 2;
    public static final int VIDEO = 3;
    public static final int RETRIEVE = 4;
    public static final int BIG_EMOJI = 5;

    public static final int AUDIO_1on1 = 21;
    public static final int VIDEO_1on1 = 22;

    public static final int GIFT = 31;
}
