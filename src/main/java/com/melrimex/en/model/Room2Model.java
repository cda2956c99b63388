/*
 * Lombok data holder for a listed room with its distance, cover, host profile and viewer count.
 */
package com.melrimex.en.model;

import lombok.Data;

@Data
public class Room2Model {
    private long id;
    private  double distance;
    private String title;
    private String cover;
    private String room;
    private String nickName;
    private String avatar;
    private int viewers;
}
