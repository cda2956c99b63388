/*
 * Shows the screen opened from the login page in code mode, titled for codes that do not arrive.
 * onCreate2 sets the title bar text and the status bar, then binds the ViewHolder against the
 * activity. It then calls initView and loadData in that order.
 */
package com.melrimex.en.app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.melrimex.en.AppUI;
import com.melrimex.en.R;
import com.melrimex.en.app.MyBaseActivity;

public class NoCodeUI extends MyBaseActivity {
    DataHolder dataHolder = new DataHolder();
    ViewHolder viewHolder = new ViewHolder();

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so callers pass an Activity context, as LoginUI does.
     */
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, NoCodeUI.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_verify_code_qa;
    }

    @Override
    protected void onCreate2(View rootView, Bundle savedInstanceState) {
        super.onCreate2(rootView, savedInstanceState);
        AppUI.handleTitleBar(this, findViewById(R.id.titleBar), "收不到验证码");
        AppUI.handleStatusBar(this);
        // This overload binds against the activity itself rather than the rootView parameter, and
        // ViewHolder declares no fields to fill.
        ButterKnife.bind(viewHolder, this);

        initView();
        loadData();
    }

    private void initView() {

    }

    private void loadData() {
    }

    private static final class DataHolder {

        public DataHolder() {
        }
    }

    private static final class ViewHolder {

        public ViewHolder() {
        }
    }

}
