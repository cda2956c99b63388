package org.torbevo.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Countdown on the main thread: onTick every countdownInterval with the time left and the
 * percent of the total already passed, then onFinish.
 */
public abstract class AdvancedCountdownTimer {

    private final long millisInFuture;
    private final long countdownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopAt;
    private boolean cancelled = true;

    public AdvancedCountdownTimer(long millisInFuture, long countdownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countdownInterval;
    }

    public abstract void onTick(long millisUntilFinished, int percent);

    public abstract void onFinish();

    /** Starts (or restarts) the countdown from the full time. */
    public synchronized AdvancedCountdownTimer start() {
        handler.removeCallbacks(tick);
        cancelled = false;
        if (millisInFuture <= 0) {
            handler.post(finish);
            return this;
        }
        stopAt = SystemClock.elapsedRealtime() + millisInFuture;
        handler.post(tick);
        return this;
    }

    public synchronized void cancel() {
        cancelled = true;
        handler.removeCallbacks(tick);
        handler.removeCallbacks(finish);
    }

    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            if (!cancelled) {
                cancelled = true;
                onFinish();
            }
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (cancelled) return;
            long left = stopAt - SystemClock.elapsedRealtime();
            if (left <= 0) {
                finish.run();
                return;
            }
            onTick(left, (int) ((millisInFuture - left) * 100 / millisInFuture));
            handler.postDelayed(this, Math.min(countdownInterval, left));
        }
    };
}
