/*
 * Runs a repeating tick on the main thread: each run reschedules itself after intervalMillis, then
 * asks TimerCenter to notify the callbacks registered under this clock's name.
 */
package com.app.core.timer;

import android.os.Handler;
import android.os.Looper;

public class TimerClock {
    private long intervalMillis = 0;
    private String name;
    private Handler handler;

    public TimerClock(String name, long intervalMillis){
        this.intervalMillis = intervalMillis;
        this.name = name;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void start(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Rescheduling before notifying keeps the chain alive even if the notification
                // throws, so each tick is queued intervalMillis after the previous one began
                // running.
                start();
                System.out.println("****** Timer Tick ******" + name);
                try {
                    TimerCenter.getDefault().notifyTimerCallbacks(name);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, intervalMillis);
    }

    public void stop(){
        // A null token removes every pending runnable on this clock's own handler, which ends the
        // self-rescheduling chain.
        this.handler.removeCallbacksAndMessages(null);
    }

}
