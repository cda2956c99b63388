/*
 * Keeps one app-wide registry of callbacks that are told when the agent status of the user and of
 * the home changes. Callers register under a key, and notifyChange calls each registered callback
 * synchronously on the calling thread, in HashMap order.
 */
package com.melrimex.en.app.support;

import java.util.HashMap;
import java.util.Map;

public class AgentCenter {
    private static final AgentCenter INSTANCE = new AgentCenter();

    private AgentCenter(){

    }

    public static AgentCenter getDefault(){
        return INSTANCE;
    }

    public interface Callback{
        void onAgentStatusChange(boolean userIsAgent, boolean homeIsAgent);
    }

    /**
     * An equal key replaces the earlier callback instead of adding a second one.
     */
    private final Map<Object, Callback> listeners = new HashMap<>();

    public void register(Object key, Callback listener){
        listeners.put(key, listener);
    }

    public void unregister(Object key){
        listeners.remove(key);
    }

    public void notifyChange(boolean userIsAgent, boolean homeIsAgent){
        for(Object t : listeners.keySet()){
            listeners.get(t).onAgentStatusChange(userIsAgent, homeIsAgent);
        }
    }
}
