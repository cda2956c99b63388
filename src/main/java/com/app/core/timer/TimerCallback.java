package com.app.core.timer;

/**
 * Called on the TimerCenter background looper thread, not the main thread.
 */
public interface TimerCallback {
    /**
     * notify the invoker that the current time has changed.
     * @param timerName the timer's name.
     */
    public void onTimerTick(String timerName);
}
