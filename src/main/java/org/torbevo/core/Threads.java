package org.torbevo.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Work on a background thread with the result handed back on the main thread. Work is kept
 * per owner (an activity, say): clear(owner) cancels what is still pending and drops its
 * callbacks.
 */
public class Threads {

    public interface ResultedRunnable {
        Object run();
    }

    public interface MainThreadCallback {
        void onFinish(boolean success, Object result, Throwable e);
    }

    private static final ExecutorService pool = Executors.newCachedThreadPool();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Map<Object, List<Future<?>>> tasks = new WeakHashMap<>();

    public static Handler handler() {
        return handler;
    }

    /**
     * Runs r on a pool thread; callback (may be null) gets its result, or its exception, on the
     * main thread unless owner was cleared first.
     */
    public static void runInThread(final Object owner, final ResultedRunnable r, final MainThreadCallback callback) {
        final Future<?>[] self = new Future<?>[1];
        Runnable job = new Runnable() {
            @Override
            public void run() {
                Object result = null;
                Throwable error = null;
                try {
                    result = r.run();
                } catch (Throwable t) {
                    error = t;
                }
                final Object res = result;
                final Throwable err = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!forget(owner, self[0])) return; // owner cleared meanwhile
                        if (callback != null) callback.onFinish(err == null, res, err);
                    }
                });
            }
        };
        synchronized (tasks) {
            self[0] = pool.submit(job);
            List<Future<?>> list = tasks.get(owner);
            if (list == null) {
                list = new ArrayList<>();
                tasks.put(owner, list);
            }
            list.add(self[0]);
        }
    }

    /** Cancels the owner's pending work; their callbacks will not run. */
    public static void clear(Object owner) {
        List<Future<?>> list;
        synchronized (tasks) {
            list = tasks.remove(owner);
        }
        if (list != null) {
            for (Future<?> f : list) f.cancel(true);
        }
    }

    private static boolean forget(Object owner, Future<?> f) {
        synchronized (tasks) {
            List<Future<?>> list = tasks.get(owner);
            return list != null && list.remove(f);
        }
    }
}
