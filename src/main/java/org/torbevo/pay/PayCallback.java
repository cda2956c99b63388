/*
 * Receives the end result of a payment: success, cancel, or an error message.
 */
package org.torbevo.pay;

public interface PayCallback {

    void onOk();

    void onCancel();

    void onError(String msg);
}
