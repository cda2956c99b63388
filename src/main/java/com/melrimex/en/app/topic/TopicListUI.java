/*
 * Activity that only hosts TopicListFragment. It inflates the generic fragment container layout,
 * and onCreate2 replaces the body container with a new TopicListFragment. The start intent carries
 * no extras, and the destroy and page-visibility hooks are empty.
 */
package com.melrimex.en.app.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.melrimex.en.R;
import com.melrimex.en.app.MyBaseActivity;

public class TopicListUI extends MyBaseActivity {

    public static Intent getStartIntent(Context context) {
        Intent i = new Intent(context, TopicListUI.class);
        return i;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_fragment_container;
    }

    @Override
    protected void onCreate2(View root, @Nullable Bundle savedInstanceState) {
        super.onCreate2(root, savedInstanceState);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.body, new TopicListFragment())
                .commit();
    }

    @Override
    protected void onDestroy2() {
    }

    @Override
    protected void onPageVisibleChanged(boolean visible, boolean first, @Nullable Bundle savedInstanceState) {
    }
}
