/*
 * Holds one shared 60-second CountDownTimer; start always replaces any existing timer with a fresh
 * one, and cancel stops and drops it so isRunning reports false.
 */
package com.melrimex.en.utils;

public class PhoneCodeGlobalCountDown {

    public static final PhoneCodeGlobalCountDown INSTANCE = new PhoneCodeGlobalCountDown();

    private CountDownTimer timer;

    public void start(){
        cancel();
        timer = new CountDownTimer(60);
        timer.start();
    }

    public boolean isRunning(){
        boolean running = timer != null && timer.isRunning();
        return running;
    }

    public void cancel(){
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }

    public CountDownTimer getTimer(){
        return timer;
    }
}
