/*
 * Broadcasts a change of the zan flag for an item id, with its type and extra JSON passed through
 * unchanged, to every registered callback. Callbacks run synchronously on the thread that calls
 * notifyChange.
 */
package com.melrimex.en.app.support;

import java.util.HashMap;
import java.util.Map;

public class ZanCenter {

    private static final ZanCenter INSTANCE = new ZanCenter();

    private ZanCenter(){
    }

    public static ZanCenter getDefault(){
        return INSTANCE;
    }

    public interface Callback{
        void onChange(String refId, boolean zan, String type, String extInfoJson);
    }

    /**
     * A callback registered under an existing key replaces the old one.
     */
    private final Map<Object, Callback> listeners = new HashMap<>();

    public void register(Object key, Callback listener){
        listeners.put(key, listener);
    }

    public void unregister(Object key){
        listeners.remove(key);
    }

    public void notifyChange(String refId, boolean zan, String type, String extInfoJson){
        for(Object t : listeners.keySet()){
            listeners.get(t).onChange(refId, zan, type, extInfoJson);
        }
    }
}
