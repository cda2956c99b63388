/*
 * Toast entry points that all route to ToastUtil.showAtCenter, so long and short variants behave
 * the same and always appear centred. The forms without an Activity use the application context.
 */
package com.app.core.prompt;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.torbevo.AppCore;

public class Toaster {
    /**
     * Single Toast for showToast: created on first use, with only its text replaced afterwards.
     */
    private static Toast mToast;
    private Toaster(){}

    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void toastLong(String s) {
        ToastUtil.showAtCenter(AppCore.app(), s);
    }

    public static void toastShort(String s) {
        ToastUtil.showAtCenter(AppCore.app(), s);
    }

    /**
     * A null activity makes ToastUtil return early, so nothing is shown; the one-argument form
     * avoids this.
     */
    public static void toastLong(final Activity activity, final String tip) {
        ToastUtil.showAtCenter(activity, tip);
    }

    public static void toastShort(final Activity activity, final String tip) {
        ToastUtil.showAtCenter(activity, tip);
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
