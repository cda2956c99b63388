/*
 * Carries a real name, avatar, phone and area id, all as Strings, with accessors generated by
 * Lombok.
 */
package com.melrimex.en.model;

import lombok.Data;

@Data
public class CreateAgentModel {
    private String realName;
    private String avatar;
    private String phone;
    private String areaId;
}
