/*
 * Declares one no-argument method, so implementers learn nothing about how the dialog closed.
 */
package com.melrimex.en.app.photo;

/**
 * 窗口关闭的回调
 */
public interface OnDialogDismissListener {
    void onDismiss();
}
