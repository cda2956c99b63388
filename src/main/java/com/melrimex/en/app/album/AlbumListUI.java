/*
 * Hosts an AlbumListFragment in R.id.body for the user id from the "uid" extra. Back presses go to
 * the fragment first, so it can leave edit mode before the activity closes.
 */
package com.melrimex.en.app.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.melrimex.en.R;
import com.melrimex.en.app.MyBaseActivity;

import org.torbevo.core.Lang;

public class AlbumListUI extends MyBaseActivity {
    private static final class DataHolder {
        String uid;
    }

    DataHolder dataHolder = new DataHolder();
    /**
     * The "uid" extra key must match the one onCreate2 reads.
     */
    public static Intent getStartIntent(Context activity, String uid){
        Intent it = new Intent(activity, AlbumListUI.class);
        it.putExtra("uid", uid);
        return it;
    }
    AlbumListFragment fragment = null;

    @Override
    protected void onCreate2(View view, @Nullable Bundle savedInstanceState) {
        super.onCreate2(view, savedInstanceState);
        dataHolder.uid = Lang.rstring(getIntent(), "uid");
        fragment = AlbumListFragment.newInstance(dataHolder.uid);
        getSupportFragmentManager().beginTransaction().replace(R.id.body, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // The fragment returns false when it used the press itself, and then the activity stays
        // open.
        if(fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_fragment_container;
    }

    @Override
    protected void onDestroy2() {

    }

    @Override
    protected void onPageVisibleChanged(boolean visible, boolean isFirstTime, @Nullable Bundle savedInstanceState) {

    }
}
