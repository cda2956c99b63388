/*
 * Opens the static points Q&A layout ac_vip_qa, reached from tv_point_intro on VipHomeUI. Besides
 * inflating it, the screen only binds its empty holder and calls AppUI.handleStatusBar.
 */
package com.melrimex.en.app.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.melrimex.en.AppUI;
import com.melrimex.en.R;
import com.melrimex.en.app.MyBaseActivity;

public class VipQaUI extends MyBaseActivity {

    private static final class ViewHolder {

    }

    private static final class DataHolder {

    }

    DataHolder dataHolder = new DataHolder();
    ViewHolder viewHolder = new ViewHolder();

    /**
     * Takes no extras; the screen needs no input.
     */
    public static Intent getStartIntent(Context context){
        Intent intent = new Intent(context, VipQaUI.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_vip_qa;
    }

    @Override
    protected void onCreate2(View activityRootView, Bundle savedInstanceState) {
        super.onCreate2(activityRootView, savedInstanceState);
        ButterKnife.bind(viewHolder, this);
        AppUI.handleStatusBar(this);
        initView();
        loadData();
    }

    private void initView(){

    }

    private void loadData(){

    }
}
