/*
 * Opens the nearby list screen by placing a new NearbyListFragment in the body container of the
 * shared fragment-container layout. getStartIntent builds the explicit intent that launches it.
 */
package com.melrimex.en.app.nearby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.melrimex.en.R;
import com.melrimex.en.app.MyBaseActivity;

public class NearbyListUI extends MyBaseActivity {
    public static Intent getStartIntent(Context context){
        return new Intent(context, NearbyListUI.class);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.ac_fragment_container;
    }

    @Override
    protected void onCreate2(View v, @Nullable Bundle savedInstanceState) {
        super.onCreate2(v, savedInstanceState);
        // Replaces whatever is in R.id.body, so only one list fragment is shown there.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.body, new NearbyListFragment())
                .commit();
    }

    /**
     * Both lifecycle hooks are left empty. All screen logic lives in the fragment.
     */
    @Override
    protected void onDestroy2() {

    }

    @Override
    protected void onPageVisibleChanged(boolean visible, boolean initData, @Nullable Bundle savedInstanceState) {

    }
}
