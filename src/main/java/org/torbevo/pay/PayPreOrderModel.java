package org.torbevo.pay;

import lombok.Data;

/**
 * A server-made order, with what WeChat Pay's PayReq needs (payType 1) or nothing more (others).
 */
@Data
public class PayPreOrderModel {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String nonceStr;
    private String timestamp;
    /** WeChat's "package" value (package is a Java keyword). */
    private String wxpackage;
    private String sign;
    private String extData;
}
