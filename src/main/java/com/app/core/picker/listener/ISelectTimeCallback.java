/*
 * Single callback method with no arguments and no return value.
 */
package com.app.core.picker.listener;

public interface ISelectTimeCallback {
    void onTimeSelectChanged();
}
