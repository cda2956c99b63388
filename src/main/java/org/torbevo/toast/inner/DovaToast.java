package org.torbevo.toast.inner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A toast drawn as a window view through getWMManager() with getWMParams(); one shows at a time.
 * Its view is the app's layout "layout_toast" when there is one, else a plain text view with the
 * id "tv_content_default".
 */
public abstract class DovaToast {

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static DovaToast showing;

    protected Context mContext;
    protected View mView;
    private int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private int xOffset, yOffset;
    private long duration = 2000;
    private WindowManager shownIn;

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            cancel();
        }
    };

    public DovaToast(Context context) {
        mContext = context;
        mView = defaultView(context);
    }

    public abstract WindowManager.LayoutParams getWMParams();

    public abstract WindowManager getWMManager();

    public DovaToast setText(int viewId, String text) {
        View v = mView.findViewById(viewId);
        if (v instanceof TextView) ((TextView) v).setText(text);
        return this;
    }

    public DovaToast setGravity(int gravity, int xOffset, int yOffset) {
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        return this;
    }

    public int getGravity() {
        return gravity;
    }

    public int getXOffset() {
        return xOffset;
    }

    public int getYOffset() {
        return yOffset;
    }

    /** Replaces the toast showing now, if any, and hides itself after its duration. */
    public void show() {
        final WindowManager wm = getWMManager();
        if (wm == null) return;
        cancelCurrent();
        try {
            wm.addView(mView, getWMParams());
        } catch (RuntimeException e) {
            return; // window gone (activity finishing)
        }
        shownIn = wm;
        showing = this;
        handler.postDelayed(hide, duration);
    }

    public void cancel() {
        handler.removeCallbacks(hide);
        if (shownIn != null) {
            try {
                shownIn.removeViewImmediate(mView);
            } catch (RuntimeException ignored) {
            }
            shownIn = null;
        }
        if (showing == this) showing = null;
    }

    public static void cancelCurrent() {
        if (showing != null) showing.cancel();
    }

    private static View defaultView(Context context) {
        String pkg = context.getPackageName();
        int layout = context.getResources().getIdentifier("layout_toast", "layout", pkg);
        if (layout != 0) return LayoutInflater.from(context).inflate(layout, null);
        TextView tv = new TextView(context);
        tv.setId(context.getResources().getIdentifier("tv_content_default", "id", pkg));
        float dp = context.getResources().getDisplayMetrics().density;
        int h = (int) (16 * dp), v = (int) (10 * dp);
        tv.setPadding(h, v, h, v);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * dp);
        tv.setBackground(bg);
        return tv;
    }
}
