package com.melrimex.en.app.chat.session.keyboard.monitor;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's visible frame and reports the soft keyboard showing or hiding.
 */
public class KeyboardHelper {

    public static void registerKeyboardListener(Activity activity, final OnKeyboardListener listener) {
        final View decor = activity.getWindow().getDecorView();
        decor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decor.getWindowVisibleDisplayFrame(r);
                int screen = decor.getRootView().getHeight();
                int height = screen - r.bottom;
                // Less than a quarter of the screen is a navigation bar, not a keyboard.
                boolean show = height > screen / 4;
                if (show != shown) {
                    shown = show;
                    listener.onKeyBoardEvent(show, show ? height : 0);
                }
            }
        });
    }
}
