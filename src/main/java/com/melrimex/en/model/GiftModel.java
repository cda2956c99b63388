/*
 * Holds a gift's long id, URL, name and int price for display.
 */
package com.melrimex.en.model;

import lombok.Data;

@Data
public class GiftModel {

    /**
     * 礼物ID
     */
    private long id;
    /**
     * 礼物链接
     */
    private String url;
    /**
     * 礼物名称
     */
    private String name;
    /**
     * 价格
     */
    private int price;

}
