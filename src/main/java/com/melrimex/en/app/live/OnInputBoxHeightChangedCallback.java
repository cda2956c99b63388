/*
 * Callback for input-box height changes and send clicks with the typed text.
 */
package com.melrimex.en.app.live;

public interface OnInputBoxHeightChangedCallback {

    void onInputBoxHeightChanged(int height);

    void onSendClick(String content);

}
