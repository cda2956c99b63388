/*
 * Event posted through AppUtils.postEvent when a payment ends, carrying the result, the caller's
 * localUniqueId and, on success, the server order.
 */
package com.melrimex.en.app.wallet;

import org.torbevo.pay.PayPreOrderModel;

public class PayFinishEvent {
    public boolean isSuccess = false;
    public String  localUniqueId;
    public PayPreOrderModel order;

    public PayFinishEvent(boolean isSuccess, String localUniqueId){
        this.isSuccess = isSuccess;
        this.localUniqueId = localUniqueId;
    }
}
