/*
 * Holds a phone number and three account ids; Lombok @Data generates the getters, setters,
 * equality and toString.
 */
package com.melrimex.en.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class BindInfoModel implements Serializable {
    private String phone;
    private String qqid;
    private String wxid;
    private String sinaid;
}
