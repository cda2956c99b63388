/*
 * Single callback method that receives one untyped Object argument.
 */
package com.app.core.picker.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
