/*
 * Groups AdvancedCountdownTimer2 instances by an owner key so that all timers for that owner can
 * be cancelled together.
 */
package com.melrimex.en.utils;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.torbevo.timer.AdvancedCountdownTimer2;
import org.torbevo.timer.TimerCallback;

public class TimerManager {
    private ConcurrentHashMap<Object, Set<AdvancedCountdownTimer2>> timers = new ConcurrentHashMap<>();

    public static final TimerManager INSTANCE = new TimerManager();

    /**
     * Creates and records the timer with the callback registered under key; this method does not
     * start it.
     */
    public AdvancedCountdownTimer2 newTimer(final Object key, long millisInFuture, long countDownInterval, final TimerCallback callback){
        final AdvancedCountdownTimer2 timer = new AdvancedCountdownTimer2(millisInFuture, countDownInterval);

        timer.addCallback(key, callback);
        // Each key maps to a set, so several timers per owner are kept side by side.
        Set<AdvancedCountdownTimer2> set = timers.get(key);
        if(set == null){
            set = new HashSet<>();
            timers.put(key, set);
        }
        set.add(timer);
        return timer;
    }

    public void cancel(Object key){
        Set<AdvancedCountdownTimer2> set = timers.get(key);
        if(set != null){
            for(AdvancedCountdownTimer2 timer : set){
                timer.removeAllCallback();
                timer.cancel();
            }
            // The set is emptied but the key stays in the map, so later timers for that key go
            // into the same set.
            set.clear();
        }
    }
}
