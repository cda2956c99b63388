/*
 * Reports the outcome of one IM send, with error text on failure.
 */
package org.torbevo.im;

public interface ImSendCallback {
    void onSendFinish(boolean success, String msg, String errorMsg);
}
