// Stand-in for the push SDK wrapper (not served): there is no push service, so no push ever
// arrives; setting tags or the alias is confirmed to the callbacks on the main thread.
package com.core.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushCenter {
    public static final PushCenter INSTANCE = new PushCenter();

    private final List<OnPushActionCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private PushCenter() {
    }

    public void initJPush(Context context) {
    }

    public void addCallback(Context context, OnPushActionCallback callback) {
        callbacks.add(callback);
    }

    public void setTags(Set<String> tags) {
        final Set<String> copy = new HashSet<>(tags);
        main.post(new Runnable() {
            @Override
            public void run() {
                for (OnPushActionCallback c : callbacks) c.onTagAction(copy);
            }
        });
    }

    public void setAlias(final String alias) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (OnPushActionCallback c : callbacks) c.onAliasAction(alias);
            }
        });
    }
}
