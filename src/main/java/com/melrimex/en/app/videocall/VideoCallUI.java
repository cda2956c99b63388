/*
 * Activity whose onCreate2 only runs the base-class setup and whose getLayoutId returns 0.
 */
package com.melrimex.en.app.videocall;

import android.os.Bundle;
import android.view.View;

import com.melrimex.en.app.MyBaseActivity;

public class VideoCallUI extends MyBaseActivity {
    @Override
    protected void onCreate2(View $, Bundle savedInstanceState) {
        super.onCreate2($, savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
