/*
 * Carries the name, avatar, remarks and int ratio for a create request, with Lombok accessors.
 */
package com.melrimex.en.model;

import lombok.Data;

@Data
public class CreateUnionModel {

    /**
     * 部落名
     */
    private String name;
    /**
     * 头像
     */
    private String avatar;
    /**
     * 备注
     */
    private String remarks;
    /**
     * 加入审核方式
     */
    private int ratio;

}
