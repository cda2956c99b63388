/*
 * Callback that receives three int option values and no View.
 */
package com.app.core.picker.listener;

/**
 * Description:选项监听
 */
public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int option2, int options3);
}
