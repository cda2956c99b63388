/*
 * Holds a process-wide set of keyed callbacks and, on notifyChange, tells each of them
 * synchronously that something changed, passing no details.
 */
package com.melrimex.en.app.support;

import java.util.HashMap;
import java.util.Map;

public class SnsCenter {

    private static final SnsCenter INSTANCE = new SnsCenter();

    private SnsCenter(){

    }

    public static SnsCenter getDefault(){
        return INSTANCE;
    }

    public interface Callback{
        void onChange();
    }

    /**
     * Keys are compared by equals, so reusing a key replaces its callback.
     */
    private final Map<Object, Callback> listeners = new HashMap<>();

    public void register(Object key, Callback listener){
        listeners.put(key, listener);
    }

    public void unregister(Object key){
        listeners.remove(key);
    }

    public void notifyChange(){
        for(Object t : listeners.keySet()){
            listeners.get(t).onChange();
        }
    }
}
