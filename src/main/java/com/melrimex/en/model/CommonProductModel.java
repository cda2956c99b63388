package com.melrimex.en.model;

import lombok.Data;

@Data
public class CommonProductModel {
    private long id;    //商品id
    private int type;   //商品类型
    private String name; //商品名称
    private int price;  //商品价格
    private String url; //商品图片
    private String remarks; //商品备注
    private int rawPrice;   //商品原价
    private int unit;   //商品单位
    private int integral;   //商品积分
    private boolean selected=false;
}
