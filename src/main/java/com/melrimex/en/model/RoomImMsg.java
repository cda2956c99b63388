/*
 * Message data holder nesting a RoomImUser and a RoomImGift alongside room, content and type.
 */
package com.melrimex.en.model;

import lombok.Data;

@Data
public class RoomImMsg {

    private String room;

    private String content;

    private int type;

    private RoomImUser user;

    private RoomImGift gift;
}
