/*
 * Counts down whole seconds from a starting total by driving a TickerClock at one-second
 * intervals, and reports each new remaining value, then completion, to every registered callback.
 * The stop flag is shared by start, the tick handler and the cancel handler, and any tick that
 * arrives while it is set is ignored. A restart after reaching zero begins again from the total,
 * while a restart after a completed cancel resumes from the remaining count.
 */
package com.melrimex.en.utils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按秒倒数的计时器，回调在主线程执行
 */
@Deprecated
public class CountDownTimer{
    private int totalSec;
    private int remain;
    private TickerClock clock;
    private boolean stop = true;
    /**
     * Keyed by the object that registered the callback, so adding again with the same key replaces
     * that owner's earlier callback.
     */
    private Map<Object, Callback> callbacks = new ConcurrentHashMap<>();

    public CountDownTimer(int totalSec){
        this.totalSec = totalSec;
        this.remain = totalSec;
    }

    public CountDownTimer addCallback(Object from, Callback callback){
        callbacks.put(from, callback);
        return this;
    }

    public CountDownTimer removeCallback(Object from){
        callbacks.remove(from);
        return this;
    }

    public void start(){
        if(!stop){
            return;
        }
        stop = false;
        // Example: with a total of 60, a finished timer restarts at 60, but one cancelled at 25
        // keeps counting down from 25.
        if(remain <= 0){
            remain = totalSec;
        }
        clock = new TickerClock(0, 1000, new TickerClock.OnTick() {
            @Override
            public void onTick() {
                if(stop){
                    return;
                }

                // The clock's first tick has zero delay, so callbacks receive total minus one (59
                // for 60) right after start.
                remain -= 1;
                for(Callback callback : callbacks.values()){
                    callback.onCountdown(remain, totalSec);
                }
                if(remain == 0){
                    clock.cancel();
                    stop = true; //因为cancel是异步执行cancel回调的
                    for(Callback callback : callbacks.values()){
                        callback.onFinish(totalSec);
                    }
                }
            }

            @Override
            public void onCancel() {
                stop = true;
            }
        });
        clock.start();
    }

    public boolean isRunning(){
        return !stop;
    }

    public void cancel(){
        if(clock != null){
            clock.cancel();
        }
    }

    public static abstract class Callback{
        public abstract void onCountdown(long remain, long total);
        public abstract void onFinish(long totalSec);
    }
}
