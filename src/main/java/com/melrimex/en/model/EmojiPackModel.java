/*
 * Describes an emoji pack: id, name, remarks, cover image, int obtain status, a price kept as a
 * String, a Google Play product id and its EmojiModel list.
 */
package com.melrimex.en.model;

import java.util.List;

import lombok.Data;

/**
 * Lombok's generated equals also compares the nested list, so packs whose emoji lists differ are
 * unequal.
 */
@Data
public class EmojiPackModel {

    /**
     * id
     */
    private String id;
    /**
     * 表情包名
     */
    private String name;
    /**
     * 备注
     */
    private String remarks;
    /**
     * 封面
     */
    private String imgUrl;
    /**
     * 获取状态
     */
    private int obtain;
    /**
     * 价格
     */
    private String price;
    /**
     * GooglePlay商品ID
     */
    private String productId;
    /**
     * 表情列表
     */
    private List<EmojiModel> list;

}
