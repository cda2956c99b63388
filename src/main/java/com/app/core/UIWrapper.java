/*
 * Base for view helpers tied to an activity. It holds the activity and a root view, finds children
 * under the root and toggles the root's visibility. When the activity is a BaseActivity, it
 * registers itself for lifecycle callbacks and unregisters in onPageDestroy. The other hooks are
 * empty for subclasses to override.
 */
package com.app.core;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public abstract class UIWrapper implements LifeCircleObserver {
    private Activity activity;
    private View root;

    public UIWrapper(Activity activity, View root) {
        this.activity = activity;
        this.root = root;
        // With a plain Activity, no lifecycle callback ever arrives.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).addLifeCircleObserver(this);
        }
    }

    public <T extends View> T id(int resId) {
        // The cast is unchecked, so a wrong type only fails as a ClassCastException where the
        // caller assigns the result.
        return (T) root.findViewById(resId);
    }

    public View getRoot() {
        return root;
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onPageCreate() {
    }

    @Override
    public void onPageStart() {
    }

    @Override
    public void onPageResume() {
    }

    @Override
    public void onPagePause() {
    }

    @Override
    public void onPageStop() {
    }

    @Override
    public void onPageDestroy() {
        // A subclass that overrides this without calling super stays registered after the page is
        // destroyed.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).removeLifeCircleObserver(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void show(boolean visible) {
        // false gives GONE, which frees the layout space; invisible() hides the view but keeps its
        // space.
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void invisible() {
        root.setVisibility(View.INVISIBLE);
    }
}
