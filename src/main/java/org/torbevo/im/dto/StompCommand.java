/*
 * Holds STOMP frame command names as string constants, plus UNKNOWN as the label for a command
 * type that isn't recognised.
 */
package org.torbevo.im.dto;

public class StompCommand {
    public static final String CONNECT = "CONNECT";
    public static final String CONNECTED = "CONNECTED";
    public static final String SEND = "SEND";
    public static final String UNSUBSCRIBE = "UNSUBSCRIBE";
    public static final String SUBSCRIBE = "SUBSCRIBE";
    public static final String MESSAGE = "MESSAGE";

    public static final String UNKNOWN = "UNKNOWN";//未知的命令类型

}
