package com.app.core.timer;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton that relays TimerClock ticks to callbacks registered under each timer
 * name.
 */
public class TimerCenter {
    private Thread thread = null;
    private Handler handler = null;
    private Map<String, TimerClock> Timers = new HashMap<>();
    private Map<String, SparseArray<TimerCallback>> TimerCallbacks = new HashMap<>();

    private TimerCenter(){
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Looper.prepare must come before creating the Handler on this thread. loop() then
                // blocks to keep the thread alive for posted work.
                Looper.prepare();
                handler = new Handler(Looper.myLooper());
                Looper.loop();
            }
        });
        thread.start();
    }

    /**
     * Holder idiom: the instance is built on the first getDefault call, and class initialization
     * runs it once.
     */
    private static final class Holder{private static final TimerCenter instance = new TimerCenter();}

    public static TimerCenter getDefault(){
        return Holder.instance;
    }

    /**
     * create a timer with the given name and interval time.
     * you should call `register` to add a callback if you care about a specified timer.
     * you should call `releaseTimer` when don't need a timer anymore.
     * @param timerName the timer's name
     * @param intervalMillis the interval time between every tick.
     */
    public void createTimer(String timerName, long intervalMillis){
        // The first timer under a name wins, so a repeat create with a different interval is
        // ignored.
        if(Timers.containsKey(timerName)) return;
        TimerClock clock = new TimerClock(timerName, intervalMillis);
        Timers.put(timerName, clock);
        clock.start();
    }

    /**
     * release the timer with the given name.
     * once released, every callback will not be invoked.
     * @param timerName the timer's name to be released.
     */
    public void releaseTimer(String timerName){
        // Clearing first means callbacks from before the release never fire for a later timer
        // reusing the name.
        removeAllCallback(timerName);
        if(Timers.containsKey(timerName)){
            Timers.get(timerName).stop();
            Timers.remove(timerName);
        }
    }

    /**
     * register self monitor.
     * the callback will be invoked every time when the given timer by `timerName` changes the current time.
     * the timer will not release automatically, if you want to, call `releaseTimer`.
     * @param obj the owner of the callback, identified by its hash code.
     * @param timerName the name of a timer.
     * @param callback the handler will be called back when the given timer ticks.
     */
    public synchronized void register(Object obj, String timerName, TimerCallback callback){
        // Owners are keyed by hashCode, so two owners with equal hash codes share one slot.
        int key = obj.hashCode();
        SparseArray<TimerCallback> callbacks = TimerCallbacks.get(timerName);
        if(callbacks==null) callbacks = new SparseArray<>();
        // Registering again with the same owner keeps the first callback. Unregister first to
        // replace it.
        if(callbacks.get(key)==null) callbacks.put(key, callback);
        TimerCallbacks.put(timerName, callbacks);
    }

    /**
     * remove the callback from the given timer
     * the callback will not be called anymore.
     * @param obj the owner the callback was registered with.
     * @param timerName the name of a timer.
     */
    public synchronized void unregister(Object obj, String timerName){
        int key = obj.hashCode();
        SparseArray<TimerCallback> callbacks = TimerCallbacks.get(timerName);
        if(callbacks==null) return;
        if(callbacks.get(key)!=null) callbacks.remove(key);
    }

    /**
     * remove all registered callback from the given timer.
     * each callback will not be called anymore.
     * @param timerName the name of a timer.
     */
    private synchronized void removeAllCallback(final String timerName){
        SparseArray<TimerCallback> callbacks = TimerCallbacks.get(timerName);
        if(callbacks==null) return;
        callbacks.clear();
        // The name keeps an empty entry instead of being removed from the map.
        TimerCallbacks.put(timerName, new SparseArray<TimerCallback>());
    }

    /**
     * notify all the registered callbacks timer changed.
     * this method will be invoked by specified timer when time ticks.
     * @param timerName the name of the specified timer.
     */
    public void notifyTimerCallbacks(final String timerName){
        // Delivery is handed to the background looper, so callbacks run off the main thread, one
        // tick at a time.
        handler.post(new Runnable() {
            @Override
            public void run() {
                SparseArray<TimerCallback> callbacks;
                synchronized (TimerCenter.this) {
                    SparseArray<TimerCallback> registered = TimerCallbacks.get(timerName);
                    callbacks = registered == null ? null : registered.clone();
                }
                if(callbacks==null||callbacks.size()==0) return;
                // Order follows SparseArray keys, meaning ascending owner hash codes, not
                // registration order.
                for(int i=0; i<callbacks.size(); i++){
                    TimerCallback callback = callbacks.valueAt(i);
                    callback.onTimerTick(timerName);
                }
            }
        });
    }
}
