/*
 * Lombok @Data generates getters, setters, equals, hashCode and toString here.
 */
package com.melrimex.en.model;

import lombok.Data;

/**
 * 区代信息
 */
@Data
public class AgentModel {
    private String realName;
    private String areaName;
    private String avatar;
    private String qrCode;
}
