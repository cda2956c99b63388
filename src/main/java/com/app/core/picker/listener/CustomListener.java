/*
 * Single callback method that receives a View for custom setup.
 */
package com.app.core.picker.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
