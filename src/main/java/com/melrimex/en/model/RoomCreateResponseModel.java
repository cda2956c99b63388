/*
 * Plain data holder whose getters, setters, equals, hashCode and toString come from Lombok's
 * @Data.
 */
package com.melrimex.en.model;

import lombok.Data;

@Data
public class RoomCreateResponseModel {

    private String uid;

    private long creationTime;

    private long id;

    private String delFlag;

    private String room;

}
