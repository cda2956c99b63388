/*
 * Password settings screen that inflates ac_pwd_setting and binds its ViewHolder against the
 * activity, then calls initView and loadData in that order.
 */
package com.melrimex.en.app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.melrimex.en.R;
import com.melrimex.en.app.MyBaseActivity;

public class PasswordSettingUI extends MyBaseActivity {
    DataHolder dataHolder = new DataHolder();
    ViewHolder viewHolder = new ViewHolder();

    /**
     * Returns a plain intent with no flags, so it must be started from an Activity context.
     */
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, PasswordSettingUI.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_pwd_setting;
    }

    @Override
    protected void onCreate2(View rootView, Bundle savedInstanceState) {
        super.onCreate2(rootView, savedInstanceState);
        // ViewHolder declares no fields, so this bind has nothing to fill.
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
