/*
 * Callback that receives a java.util.Date together with a View.
 */
package com.app.core.picker.listener;

import android.view.View;

import java.util.Date;

/**
 * Description:时间选择监听
 */

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
