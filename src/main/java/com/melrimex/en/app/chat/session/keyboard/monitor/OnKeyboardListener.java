package com.melrimex.en.app.chat.session.keyboard.monitor;

/**
 * height is the keyboard height in pixels, 0 when hidden.
 */
public interface OnKeyboardListener {
    void onKeyBoardEvent(boolean isShow, int height);
}
