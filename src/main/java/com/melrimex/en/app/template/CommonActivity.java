/*
 * Activity on the `ac_vip_home` layout. `onCreate2` reads the "uid" extra into `dataHolder`, binds
 * `viewHolder`'s views, and then calls `initView` and `loadData` in that order.
 */
package com.melrimex.en.app.template;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrimex.en.R;
import com.melrimex.en.app.MyBaseActivity;

import org.torbevo.core.Lang;

public class CommonActivity extends MyBaseActivity {

    /**
     * The intent carries no "uid" extra. A caller that wants `dataHolder.uid` set must add one
     * under that exact key.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, CommonActivity.class);
    }

    private static final class DataHolder {
        String uid;
    }

    static final class ViewHolder {
        @BindView(R.id.tv)
        TextView tv;
    }

    DataHolder dataHolder = new DataHolder();
    ViewHolder viewHolder = new ViewHolder();

    @Override
    protected void onCreate2(View rootView, Bundle savedInstanceState) {
        super.onCreate2(rootView, savedInstanceState);

        // The key must match the extra name used by callers; without it, uid stays whatever
        // `rstring` returns for a missing key.
        dataHolder.uid = Lang.rstring(getIntent(), "uid");

        // Binding must come before `initView` and `loadData` so that `viewHolder.tv` is set when
        // they run.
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
        // The binding requires `R.id.tv`, so this layout must contain a TextView with that id.
        return R.layout.ac_vip_home;
    }
}
