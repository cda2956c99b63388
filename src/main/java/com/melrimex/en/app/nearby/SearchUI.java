/*
 * Opens an activity with the ac_search layout and binds an empty view holder; its setup and
 * loading steps run in order but are empty, so the screen shows only its static layout.
 */
package com.melrimex.en.app.nearby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.melrimex.en.R;
import com.melrimex.en.app.MyBaseActivity;

public class SearchUI extends MyBaseActivity {

    DataHolder dataHolder = new DataHolder();
    ViewHolder viewHolder = new ViewHolder();

    /**
     * Builds an explicit intent with no extras, so callers pass only a context.
     */
    public static Intent getStartIntent(Context activity) {
        Intent starter = new Intent(activity, SearchUI.class);
        return starter;
    }

    @Override
    protected void onCreate2(View root, Bundle savedInstanceState) {
        super.onCreate2(root, savedInstanceState);
        ButterKnife.bind(viewHolder, this);

        initView();
        loadData();
    }

    private void initView() {
    }

    private void loadData() {
    }


    @Override
    protected int getLayoutId() {
        return R.layout.ac_search;
    }

    private final static class ViewHolder{

    }

    private final static class DataHolder {

    }
}
