package com.melrimex.en.model;

import lombok.Data;

@Data
public class BillModel {
    private String uid;//用户id
    private String productName;//产品名称
    private int type;//类型
    private int productNum;//数量
    private boolean refundStatus;//退款状态
    private String nickName;//昵称
    private String productUrl;//图标地址
    private int productId;// 产品id
    private int productType;// 产品类型
    private int price;// 消费（金额 钻石 金币）内容
    private int status;
    private String orderNo;// 订单号
    private long timeEnd;// 支付时间
    private long timeStart;// 下单时间
    private String id;// 记录id
}
