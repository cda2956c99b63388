/*
 * Gets the remaining milliseconds on each tick, then one finish call.
 */
package org.torbevo.timer;

public interface TimerCallback {
    void onCountdown(long millis);
    void onFinish();
}
