package com.app.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Login status hub: listeners are registered under a key (one listener per key, a second register
 * replaces the first) and are told of login, logout and user info changes in registration order.
 */
public class UserCenter {

    private static final UserCenter instance = new UserCenter();

    public static UserCenter getDefault() {
        return instance;
    }

    private final Map<Object, OnLoginStatusChangeListener> listeners = new LinkedHashMap<>();

    public synchronized void register(Object key, OnLoginStatusChangeListener listener) {
        listeners.put(key, listener);
    }

    public synchronized void unregister(Object key) {
        listeners.remove(key);
    }

    /** data is what the listeners receive, e.g. the AuthTokenModel of the new login. */
    public void notifyLogin(Object data) {
        for (OnLoginStatusChangeListener l : snapshot()) {
            l.onLogin(data);
        }
    }

    public void notifyLogout() {
        for (OnLoginStatusChangeListener l : snapshot()) {
            l.onLogout(null);
        }
    }

    public void notifyUserInfoChanged(Object data) {
        for (OnLoginStatusChangeListener l : snapshot()) {
            l.onUserInfoChanged(data);
        }
    }

    // A copy, so listeners may register or unregister while being notified.
    private synchronized List<OnLoginStatusChangeListener> snapshot() {
        return new ArrayList<>(listeners.values());
    }

    public interface OnLoginStatusChangeListener {
        void onLogin(Object data);

        void onLogout(Object data);

        void onUserInfoChanged(Object data);
    }
}
