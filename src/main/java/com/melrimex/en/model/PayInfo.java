/*
 * Lombok data holder describing one payment request.
 */
package com.melrimex.en.model;

import lombok.Data;

@Data
public class PayInfo {
    private String type; // 支付类型
    private String productId; // 产品id，商品id
    private int count ; // 支付数量
    private String price; // 支付价格
    private Object extra;
    private String localUniqueId;
    /**
     * Defaults to true, so a new instance uses the wallet unless this is changed.
     */
    private boolean useMyWallet = true;

}
