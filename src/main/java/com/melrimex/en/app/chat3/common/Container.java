package com.melrimex.en.app.chat3.common;

import android.app.Activity;

/**
 * What an input panel works in: the hosting activity and the page it reports to.
 */
public class Container {

    public interface Proxy {
        /** The panel opened (keyboard or emoji), so the page may scroll to its last message. */
        void onInputPanelExpand();
    }

    public final Activity activity;
    public final Proxy proxy;

    public Container(Activity activity, Proxy proxy) {
        this.activity = activity;
        this.proxy = proxy;
    }
}
