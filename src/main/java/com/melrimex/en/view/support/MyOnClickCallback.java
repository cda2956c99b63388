package com.melrimex.en.view.support;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops repeat clicks within the interval (ms, default 1000). Override onClick2
 * for the guarded click; overriding onClick itself takes every click.
 */
public class MyOnClickCallback implements View.OnClickListener {
    private final long interval;
    private long last = -1;

    public MyOnClickCallback() {
        this(1000);
    }

    public MyOnClickCallback(long interval) {
        this.interval = interval;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (last >= 0 && now - last < interval) return;
        last = now;
        onClick2(v);
    }

    protected void onClick2(View v) {
    }
}
