/*
 * General settings screen that styles the status bar and makes the item_bg row open
 * ChatBgSettingUI.
 */
package com.melrimex.en.app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melrimex.en.AppUI;
import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.view.support.MyOnClickCallback;

/**
 * 个人设置 - 通用设置
 */
public class SettingCommonUI extends MyBaseActivity {
    /**
     * Returns a plain intent with no flags, so it is started from an Activity context.
     */
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, SettingCommonUI.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_setting_common;
    }

    @Override
    protected void onCreate2(View rootView, Bundle savedInstanceState) {
        super.onCreate2(rootView, savedInstanceState);
        AppUI.handleStatusBar(this);
        initView();
        loadData();
    }

    private void initView() {
        // Each tap starts a new ChatBgSettingUI above this screen, which stays in the back stack.
        AppUtils.setOnClick(findViewById(R.id.item_bg), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                startActivity(ChatBgSettingUI.getStartIntent(getActivity2()));
            }
        });
    }

    private void loadData() {
    }
}
