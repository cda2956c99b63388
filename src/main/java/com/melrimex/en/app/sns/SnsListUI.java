/*
 * A host Activity: it reads a topic id and title from its launch intent and puts a topic-mode
 * SnsListFragment into the container's body, where the fragment does all the loading and display.
 */
package com.melrimex.en.app.sns;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.melrimex.en.R;
import com.melrimex.en.app.MyBaseActivity;

import org.torbevo.core.Lang;

public class SnsListUI extends MyBaseActivity {

    DataHolder dataHolder = new DataHolder();

    /**
     * The "topicId" and "title" extras must match the keys read in onCreate2; the fragment
     * supplies its own "from" value.
     */
    public static Intent getStartIntent(Context c, long topicId, String title) {
        Intent intent = new Intent(c, SnsListUI.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected void onCreate2(View rootView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(rootView, savedInstanceState);
        dataHolder.topicId = Lang.rlong(getIntent(), "topicId");
        dataHolder.title = Lang.rstring(getIntent(), "title");

        SnsListFragment snsListFragment = SnsListFragment.newInstanceForTopic(dataHolder.topicId, dataHolder.title);
        // replace swaps out any fragment already in R.id.body instead of stacking a second one on
        // top.
        getSupportFragmentManager().beginTransaction().replace(R.id.body, snsListFragment).commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_fragment_container;
    }

    @Override
    protected void onDestroy2() {
    }

    @Override
    protected void onPageVisibleChanged(boolean visible, boolean firstTime, @Nullable Bundle savedInstanceState) {

    }

    private final static class DataHolder {
        private long topicId;
        private String title;
    }

}
