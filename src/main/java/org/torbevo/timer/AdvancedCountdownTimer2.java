/*
 * Passes a countdown's ticks and its finish on to any number of listeners, each registered under a
 * key. onTick passes on only the remaining milliseconds and drops percent. Adding under a key that
 * is already used replaces the old listener.
 */
package org.torbevo.timer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdvancedCountdownTimer2 extends AdvancedCountdownTimer {

    public AdvancedCountdownTimer2(long millisInFuture, long countdownInterval) {
        super(millisInFuture, countdownInterval);
    }

    /**
     * A ConcurrentHashMap lets listeners be added or removed while a tick iterates, with no
     * ConcurrentModificationException; call order is unspecified, and null keys or listeners
     * throw.
     */
    private Map<Object, TimerCallback> callbacks = new ConcurrentHashMap<>();

    @Override
    public void onTick(long millisUntilFinished, int percent) {
        for(TimerCallback c : callbacks.values()){
            c.onCountdown(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        for(TimerCallback c : callbacks.values()){
            c.onFinish();
        }
    }

    public AdvancedCountdownTimer2 addCallback(Object key, TimerCallback callback){
        callbacks.put(key, callback);
        return this;
    }

    public AdvancedCountdownTimer2 removeCallback(Object key){
        callbacks.remove(key);
        return this;
    }

    public AdvancedCountdownTimer2 removeAllCallback(){
        callbacks.clear();
        return this;
    }
}
