/*
 * Shows a custom DToast with msg in the tv_content_default view, either at the bottom centre
 * offset by 30 or at the centre. A null context or message shows nothing.
 */
package com.app.core.prompt;

import android.content.Context;
import android.view.Gravity;

import com.app.core.R;

import org.torbevo.toast.DToast;

public class ToastUtil {

    public static void show(Context context, String msg) {
        if(context == null || msg == null) return;
        DToast.make(context)
                .setText(R.id.tv_content_default, msg)
                .setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 30)
                .show();
    }

    public static void showAtCenter(Context context, String msg) {
        if(context == null || msg == null) return;
        DToast.make(context)
                .setText(R.id.tv_content_default, msg)
                .setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, 0)
                .show();
    }

    public static void cancelAll(){
        DToast.cancel();
    }
}
