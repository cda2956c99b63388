/*
 * An activity that sets up its title bar and status bar and then places a LoverRoomPagerFragment
 * in R.id.body. getStartIntent stores "defaultPosition", which the fragment reads from this
 * activity's intent to choose the starting page.
 */
package com.melrimex.en.app.lover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melrimex.en.AppUI;
import com.melrimex.en.R;
import com.melrimex.en.app.MyBaseActivity;

import org.torbevo.core.Lang;

public class LoverRoomPagerUI extends MyBaseActivity {

    /**
     * defaultPosition is a zero-based page index. For example, 1 opens the second page.
     */
    public static Intent getStartIntent(Context context, int defaultPosition){
        Intent intent = new Intent(context, LoverRoomPagerUI.class);
        intent.putExtra("defaultPosition", defaultPosition);
        return intent;
    }

    DataHolder dataHolder = new DataHolder();

    @Override
    protected void onCreate2(View contentView, Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        dataHolder.uid = Lang.rstring(getIntent(),"uid");
        AppUI.handleTitleBar(this, findViewById(R.id.titleBar), "亲密空间");
        AppUI.handleStatusBar(this);
        loadMainFragment(R.id.body, new LoverRoomPagerFragment(), savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_lover_room_pager;
    }

    private static final class DataHolder{
        String uid;
    }
}
