/*
 * Supplies window layout and a window manager so a toast-like view can be shown in an Activity's
 * own window. The window is sized to its content, translucent and not focusable, uses the platform
 * toast animation, and is placed by the inherited gravity and x/y offsets.
 */
package org.torbevo.toast.inner;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public class ActivityToast extends DovaToast {


    public ActivityToast(@NonNull Context context) {
        super(context);
    }


    @Override
    public WindowManager.LayoutParams getWMParams() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The window does not take focus, so key input stays with the activity.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        lp.format = PixelFormat.TRANSLUCENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = android.R.style.Animation_Toast;
        lp.gravity = getGravity();
        lp.x = getXOffset();
        lp.y = getYOffset();
        return lp;
    }

    @Override
    public WindowManager getWMManager() {
        // Stays null when the context is not an Activity, for example an application context.
        WindowManager wm = null;
        if(mContext instanceof Activity){
            wm = ((Activity) mContext).getWindowManager();
        }
        return wm;
    }
}
