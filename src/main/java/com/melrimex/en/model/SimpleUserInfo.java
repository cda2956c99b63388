/*
 * Minimal user profile holder of name, avatar and uid, with Lombok accessors.
 */
package com.melrimex.en.model;

import lombok.Data;

@Data
public class SimpleUserInfo {

    private String name;

    private String avatar;

    private String uid;
}
