package com.melrimex.en.app.live.loader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.torbevo.http.callback.FailInfo;

/**
 * Runs loadData (blocking calls allowed) on a worker thread and hands the result to the callback
 * on the main thread, unless the activity is gone by then. A LoaderException gives its code and
 * reason; any other exception gives code -1.
 */
public abstract class DataLoader<P, D> {

    protected abstract D loadData(P param);

    public void run(final Activity activity, final P param, final DataLoaderCallback<D> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                D data = null;
                FailInfo fail = null;
                try {
                    data = loadData(param);
                } catch (LoaderException e) {
                    fail = new FailInfo(e.code, e.reason);
                } catch (Exception e) {
                    fail = new FailInfo(-1, e.getMessage());
                }
                final D d = data;
                final FailInfo f = fail;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) return;
                        callback.onLoad(f == null, d, f);
                    }
                });
            }
        }).start();
    }
}
