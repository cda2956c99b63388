/*
 * Callback that receives only a java.util.Date when a change is reported.
 */
package com.app.core.picker.listener;

import java.util.Date;

/**
 * Description:时间选择改变监听
 */

public interface OnTimeSelectChangeListener {

    void onTimeSelectChanged(Date date);
}
