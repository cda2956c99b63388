/*
 * Describes a gift entry: product id, count, URL, name and int price, plus the giving uid,
 * receiving toUid, a separate record id and a nickname.
 */
package com.melrimex.en.model;

import lombok.Data;

@Data
public class Gift2Model {

    /**
     * 商品id
     */
    private String productId;
    /**
     * 数量
     */
    private int productNum;
    /**
     * 商品链接
     */
    private String productUrl;

    /**
     * 商品名称
     */
    private String productName;
    /**
     * 价格
     */
    private int price;
    /**
     * 赠送礼物用户Id
     */
    private String uid;
    /**
     * 目标用户Id
     */
    private String toUid;

    /**
     * 礼包用户对应ID
     */
    private String id;

    /**
     * 昵称
     */
    private String nickName;
}
