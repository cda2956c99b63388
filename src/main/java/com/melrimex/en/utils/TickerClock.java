/*
 * Schedules a repeating task on a single background thread, first after delay and then every
 * interval milliseconds, and each run posts onTick to the main thread through a Handler. cancel
 * shuts the executor down and posts onCancel the same way, so both callbacks run on the main
 * thread.
 */
package com.melrimex.en.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 封装的计数器，回调在主线程执行
 */
public class TickerClock {
    private long delay; //延迟多久开始
    private long interval; //间隔多久
    private OnTick onTick;
    public TickerClock(long delay, long interval, OnTick onTick){
        this.delay = delay;
        this.interval = interval;
        this.onTick = onTick;
    }

    public interface OnTick{
        void onTick();
        void onCancel();
    }

    ScheduledExecutorService timer;

    public void start() {
        // Each instance starts only once; the executor field is never cleared, so start after
        // cancel also throws.
        if(timer != null){
            throw new RuntimeException("不能重复start");
        }
        timer = Executors.newSingleThreadScheduledExecutor();
        timer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onTick.onTick();
                    }
                });
            }
        }, delay, interval, TimeUnit.MILLISECONDS);
    }

    public void cancel() {
        if(timer != null){
            // shutdownNow stops future runs, but ticks already posted to the handler still run, so
            // onTick can arrive after cancel.
            timer.shutdownNow();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onTick.onCancel();
                }
            });
        }
    }

    private Handler handler = new Handler(Looper.getMainLooper());
}
