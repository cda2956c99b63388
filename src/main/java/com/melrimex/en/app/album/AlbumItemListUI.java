/*
 * Hosts AlbumItemListFragment for one album. getStartIntent packs albumId, uid and albumName into
 * the intent, and onCreate2 reads them back and places the fragment in the body container. Back
 * presses go to the fragment first, so it can leave edit mode before the activity closes.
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

public class AlbumItemListUI extends MyBaseActivity {

    AlbumItemListFragment fragment;

    /**
     * These extra keys must match the ones onCreate2 reads back.
     */
    public static Intent getStartIntent(Context context, long albumId, String uid, String albumName) {
        Intent intent = new Intent(context, AlbumItemListUI.class);
        intent.putExtra("albumId", albumId);
        intent.putExtra("uid", uid);
        intent.putExtra("albumName", albumName);
        return intent;
    }

    DataHolder dataHolder = new DataHolder();

    @Override
    protected int getLayoutId() {
        return R.layout.ac_fragment_container;
    }

    @Override
    protected void onPageVisibleChanged(boolean visible, boolean isFisrtVisible, @Nullable Bundle data) {

    }

    @Override
    protected void onCreate2(View rootView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(rootView, savedInstanceState);
        dataHolder.albumId = Lang.rlong(getIntent(), "albumId");
        dataHolder.uid = Lang.rstring(getIntent(), "uid");
        dataHolder.albumName = Lang.rstring(getIntent(), "albumName");

        // The same three values are passed on as fragment arguments, because the fragment reads
        // them from its own arguments rather than from this activity.
        fragment = AlbumItemListFragment.newInstance(dataHolder.albumId, dataHolder.uid, dataHolder.albumName);
        getSupportFragmentManager().beginTransaction().replace(R.id.body, fragment).commit();
    }

    @Override
    protected void onDestroy2() {

    }

    @Override
    public void onBackPressed() {
        // fragment is set in onCreate2; the activity closes only when the fragment reports that it
        // did not use the back press itself.
        if (fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    private static final class DataHolder {
        String uid;
        long albumId;
        String albumName;
    }
}
