/*
 * Activity that shows the ac_sns_notify layout and adjusts the status bar through AppUI. Its
 * static getStartIntent gives callers an explicit intent to open it.
 */
package com.melrimex.en.app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melrimex.en.AppUI;
import com.melrimex.en.R;
import com.melrimex.en.app.MyBaseActivity;

public class SnsNotifyUI extends MyBaseActivity {
    public static Intent getStartIntent(Context context){
        return new Intent(context, SnsNotifyUI.class);
    }

    /**
     * Calls the base class first, then adjusts the status bar before the view and data steps. It
     * sets no title bar.
     */
    @Override protected void onCreate2(View contentView, Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        AppUI.handleStatusBar(this);
        initView();
        loadData();
    }

    private void initView() {

    }

    private void loadData() {

    }

    @Override protected int getLayoutId() {
        return R.layout.ac_sns_notify;
    }
}
