/*
 * Shows plain Android toasts from any thread by posting each request to the main looper, reusing
 * one static Toast for all of them.
 */
package com.app.core.prompt;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.torbevo.AppCore;

public class Toaster3 {
    /**
     * Created once, by the first toast shown, with that call's duration and context (the Activity,
     * or the application when it is null). Later calls only change the text, so a toastShort after
     * a first toastLong still lasts LENGTH_LONG.
     */
    private static Toast mToast;
    private Toaster3(){}

    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void toastLong(String s) {
        toastLong(null, s);
    }

    public static void toastShort(String s) {
        toastShort(null, s);
    }

    public static void toastLong(final Activity activity, final String tip) {
        // Posting defers the toast to a later loop turn, even when called on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                showToast(activity, tip, Toast.LENGTH_LONG);
            }
        });

    }

    public static void toastShort(final Activity activity, final String tip) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showToast(activity, tip, Toast.LENGTH_SHORT);
            }
        });
    }

    private static void showToast(Activity activity, int resId, int duration){
        if(mToast == null) {
            mToast = Toast.makeText(activity == null ? AppCore.app() : activity, resId, duration);
        }

        mToast.setText(resId);
        mToast.show();
    }

    private static void showToast(Activity activity, String text, int duration){
        if(mToast == null) {
            mToast = Toast.makeText(activity == null ? AppCore.app() : activity, text, duration);
        }

        mToast.setText(text);
        mToast.show();
    }
}
