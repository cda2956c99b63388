package com.app.core.prompt;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.app.core.R;

/**
 * Dialog in the app's dialog style. Subclasses set their content in onCreate and size the window
 * through resetWidth (7/9 of the screen width unless overridden).
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.AppDialogStyle);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void resetWidth() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = getContext().getResources().getDisplayMetrics().widthPixels * 7 / 9;
        getWindow().setAttributes(attributes);
    }
}
