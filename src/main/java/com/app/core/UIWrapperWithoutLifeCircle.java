/*
 * Holds an activity and a root view with the same child lookup and visibility toggles as
 * UIWrapper. It never registers for lifecycle callbacks, so it is never notified when the page is
 * destroyed.
 */
package com.app.core;

import android.app.Activity;
import android.view.View;

public abstract class UIWrapperWithoutLifeCircle {
    private Activity activity;
    private View root;

    public UIWrapperWithoutLifeCircle(Activity activity, final View root) {
        this.activity = activity;
        this.root = root;
    }

    public <T extends View> T id(int resId) {
        return (T) root.findViewById(resId);
    }

    public View getRoot() {
        return root;
    }

    public Activity getActivity() {
        return activity;
    }

    public void show(boolean visible) {
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void invisible() {
        root.setVisibility(View.INVISIBLE);
    }
}
