/*
 * User data holder with Lombok accessors and both no-argument and all-argument constructors.
 */
package com.melrimex.en.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-argument constructor takes uid, nickName and avatar in field order.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class RoomImUser {

    private String uid;

    private String nickName;

    private String avatar;

}
