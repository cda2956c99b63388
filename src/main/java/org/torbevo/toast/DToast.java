package org.torbevo.toast;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;
import android.widget.Toast;

import org.torbevo.toast.inner.ActivityToast;
import org.torbevo.toast.inner.DovaToast;

/**
 * Toast factory: inside a live activity the toast is a view in that activity's window; with any
 * other context it goes through the system Toast.
 */
public class DToast {

    public static DovaToast make(Context context) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            return new ActivityToast(context);
        }
        return new SystemToast(context);
    }

    /** Hides the toast showing now. */
    public static void cancel() {
        DovaToast.cancelCurrent();
        SystemToast.cancelLast();
    }

    private static class SystemToast extends DovaToast {
        private static Toast last;

        SystemToast(Context context) {
            super(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }

        @Override
        public WindowManager.LayoutParams getWMParams() {
            return null;
        }

        @Override
        public WindowManager getWMManager() {
            return null;
        }

        @Override
        public void show() {
            cancelLast();
            Toast t = new Toast(mContext);
            t.setView(mView);
            t.setGravity(getGravity(), getXOffset(), getYOffset());
            t.setDuration(Toast.LENGTH_SHORT);
            t.show();
            last = t;
        }

        static void cancelLast() {
            if (last != null) {
                last.cancel();
                last = null;
            }
        }
    }
}
