package org.torbevo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.torbevo.fragment.CommonFragmentActivity;

/**
 * Activity base (with CommonFragmentActivity's loadMainFragment): sets getLayoutId() as the
 * content view and hands its root to onCreate2, reports resume/pause to onPageVisibleChanged and
 * calls onDestroy2.
 */
public abstract class MasterActivity extends CommonFragmentActivity {

    private Bundle savedState;
    private boolean firstVisible = true;

    protected abstract int getLayoutId();

    protected abstract void onCreate2(View contentView, Bundle savedInstanceState);

    protected abstract void onDestroy2();

    /**
     * @param visible   resumed (true) or paused (false)
     * @param firstTime true only for the first time the page shows
     * @param savedInstanceState the state onCreate got, given with the first showing only
     */
    protected abstract void onPageVisibleChanged(boolean visible, boolean firstTime, Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        if (getLayoutId() != 0) setContentView(getLayoutId()); // 0: the page builds no layout
        View contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        onCreate2(contentView, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean first = firstVisible;
        firstVisible = false;
        onPageVisibleChanged(true, first, first ? savedState : null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPageVisibleChanged(false, false, null);
    }

    @Override
    protected void onDestroy() {
        onDestroy2();
        super.onDestroy();
    }

    public <T extends View> T id(int id) {
        return findViewById(id);
    }

    public Activity getActivity() {
        return this;
    }
}
