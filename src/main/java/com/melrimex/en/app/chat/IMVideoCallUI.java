/*
 * Screen whose content comes from the im_ac_video_call layout through MyBaseActivity's getLayoutId
 * and onCreate2 pair. onCreate2 binds views into the nested ViewHolder and then runs initView and
 * loadData, in that order. getStartIntent builds an explicit intent without extras to open it.
 */
package com.melrimex.en.app.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.melrimex.en.R;
import com.melrimex.en.app.MyBaseActivity;

public class IMVideoCallUI extends MyBaseActivity {

    private static final class DataHolder {

    }

    private static final class ViewHolder {
    }

    DataHolder dataHolder = new DataHolder();
    ViewHolder viewHolder = new ViewHolder();

    @Override
    protected void onCreate2(View contentView, Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        // ButterKnife binds into the holder object, not the activity, so any @BindView fields
        // belong in ViewHolder.
        ButterKnife.bind(viewHolder, this);
        initView();
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.im_ac_video_call;
    }

    private void initView() {
    }

    private void loadData() {
    }

    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, IMVideoCallUI.class);
        return intent;
    }
}
