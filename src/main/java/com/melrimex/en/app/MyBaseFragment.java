/*
 * Lets fragment code call findViewById as in an activity, with the lookup and cast done by the
 * base id method.
 */
package com.melrimex.en.app;

import android.view.View;

import com.app.core.BaseFragment;

/**
 * App fragment base.
 */
public abstract class MyBaseFragment extends BaseFragment {

    public <T extends View> T findViewById(int id) {
        return id(id);
    }
}
