/*
 * Lombok data holder for a gift's id, name, whole-number price, image url and count.
 */
package com.melrimex.en.model;

import lombok.Data;

@Data
public class RoomImGift {

    private String id;

    private String name;

    private int price;

    private String url;

    private int num;

}
