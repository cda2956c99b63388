package org.torbevo.view;

import android.view.View;

/**
 * One status view: its layout, and a callback told when the view is first made and when it hides.
 */
public class StatusProvider {

    public interface OnStatusViewChangedCallback {
        void onCreate(int status, View statusView);

        void onHide(int status, View statusView);
    }

    final int layoutId;
    final OnStatusViewChangedCallback callback;
    View view;

    public StatusProvider(int layoutId, OnStatusViewChangedCallback callback) {
        this.layoutId = layoutId;
        this.callback = callback;
    }
}
