/*
 * Base fragment whose create hook only calls the superclass and whose destroy and visibility hooks
 * do nothing.
 */
package com.app.core;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import org.torbevo.MasterFragment;

public abstract class BaseFragment extends MasterFragment {

    @Override
    protected void onCreate2(View contentView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
    }

    @Override
    protected void onDestroy2() {
    }

    @Override
    protected void onPageVisibleChanged(boolean visible, boolean pageViewChanged) {
    }

    public BaseActivity getActivity2(){
        // The host is cast unchecked, so a host that is not a BaseActivity throws
        // ClassCastException.
        return (BaseActivity) getActivity();
    }
}
