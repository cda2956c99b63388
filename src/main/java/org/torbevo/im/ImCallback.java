/*
 * Listener for IM connection state, incoming messages and send outcomes.
 */
package org.torbevo.im;

/**
 * im回调
 */
public interface ImCallback {

    void onConnected(boolean isReUsed);

    void onConnectFail(int code, String errorMsg);

    void onDisconnected(String msg);

    void onReceived(String msg);

    void onSend(String msg);

    void onSendFail(String s, String message);
}
