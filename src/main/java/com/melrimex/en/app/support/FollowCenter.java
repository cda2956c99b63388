/*
 * Broadcasts follow and unfollow changes for a user, with a text and reason, to every registered
 * callback. Callbacks are keyed by caller object and run synchronously on whichever thread calls
 * notifyChange.
 */
package com.melrimex.en.app.support;

import java.util.HashMap;
import java.util.Map;

public class FollowCenter {
    private static final FollowCenter INSTANCE = new FollowCenter();

    private FollowCenter(){

    }

    public static FollowCenter getDefault(){
        return INSTANCE;
    }

    public interface Callback{
        void onChange(String userId, boolean follow, String text, String reason);
    }

    /**
     * Registering again under an equal key replaces the earlier callback.
     */
    private final Map<Object, Callback> listeners = new HashMap<>();

    public void register(Object key, Callback listener){
        listeners.put(key, listener);
    }

    public void unregister(Object key){
        listeners.remove(key);
    }

    public void notifyChange(String userId, boolean follow, String text, String reason){
        for(Object t : listeners.keySet()){
            listeners.get(t).onChange(userId, follow, text, reason);
        }
    }
}
