/*
 * Polls the server for the broadcaster's remaining live time, in milliseconds, about once a minute
 * while RoomUI is broadcasting. Each successful poll schedules the next one and then checks the
 * value. Zero or less stops the broadcast. Under thirty minutes it warns the user: an alert with a
 * buy option at most once every ten minutes, and a toast on the other polls. A failed request also
 * stops the broadcast. release cancels any pending poll and must be called to end polling.
 */
package com.melrimex.en.app.live;

import android.os.Handler;
import android.os.Looper;

import com.melrimex.en.api.ProfileApi;
import com.app.core.prompt.MyAlertDialog;
import com.app.core.prompt.Prompt;
import com.app.core.prompt.Toaster;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;

public class RoomTimerWrapper {
    /**
     * Poll period: 60,000 ms.
     */
    private static final long interval = 1 * 60 * 1000;
    /**
     * Warnings start once less than 1,800,000 ms (30 minutes) remain.
     */
    private static final long alertPoint = 30 * 60 * 1000;
    /**
     * Minimum gap between two alert dialogs: 600,000 ms (10 minutes).
     */
    private static final long alertInterval = 10 * 60 * 1000;
    private Handler handler = new Handler(Looper.getMainLooper());
    private int count = 0;
    private RoomUI activity;
    /**
     * Starting at 0 makes the first warning an alert, because the current time minus 0 far exceeds
     * alertInterval.
     */
    long lastAlertTime = 0;


    public void startRefresh(final RoomUI activity){
        this.activity = activity;
        count ++;

        ProfileApi.getRemainTime(new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String result) {
                /**
                 * 获取到剩余时间，单位毫秒
                 */
                if(success){
                    // The next poll is scheduled before the checks so that stopLive's release()
                    // can remove it again; scheduled after the checks, it would survive a forced
                    // stop.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startRefresh(activity);
                        }
                    }, interval);

                    long ms = Lang.toLong(result);
                    if(ms <= 0){
                        stopLive("您的剩余时间已不足，强制下播");
                    }else if(ms < alertPoint){
                        // Whole minutes, rounded down: 1,500,000 ms gives 1500 s and then 25;
                        // anything under 60,000 ms shows 0.
                        String s = ms / 1000 / 60 + "分钟";
                        // Example: an alert 300,000 ms ago is not more than 600,000 ms ago, so
                        // this poll shows only the toast.
                        final boolean isTimeFirst = System.currentTimeMillis() - lastAlertTime > alertInterval;
                        if (isTimeFirst) {
                            //每隔alertInterval最多弹窗提示一次
                            lastAlertTime = System.currentTimeMillis();
                            Prompt.alert(activity, "剩余"+s + "，时间耗完将会被强制下播", "去购买", true, new MyAlertDialog.Callback() {
                                @Override
                                public boolean onLeft() {
                                    return false;
                                }

                                @Override
                                public boolean onRight() {
                                    // Opens the time purchase screen while the warning stays
                                    // informational; the broadcast keeps running.
                                    activity.startActivity(BuyTimeUI.getStartIntent(activity, 0));
                                    return false;
                                }
                            });
                        } else {
                            Toaster.toastLong("剩余" + s);
                        }
                    }
                }else{
                    stopLive("服务器开小差了，直播无法继续");
                }
            }
        });
    }
    private void stopLive(String msg) {
        // Cancels the pending poll before the dialog, so no further remaining-time checks run.
        release();
        Prompt.alert(activity, msg, false, new MyAlertDialog.Callback() {
            @Override
            public boolean onLeft() {
                activity.quitReal(true, false);
                return false;
            }

            @Override
            public boolean onRight() {
                activity.quitReal(true, false);
                return false;
            }
        });
        // Called straight away, without waiting for a button; the dialog buttons then call
        // quitReal again with the other flags.
        activity.quitReal(false, true);
    }
    public void release(){
        // A null token removes every pending Runnable and message on this handler, which cancels
        // the scheduled startRefresh.
        handler.removeCallbacksAndMessages(null);
    }
}
