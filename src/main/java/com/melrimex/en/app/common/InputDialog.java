/*
 * Shows a full-width dialog anchored to the bottom with one text field, pre-filled with the given
 * content, and a submit view. start builds and shows the dialog, and the private constructor keeps
 * the callback and content for onCreate to read. onCreate inflates the layout, fixes the width and
 * gravity, and wires submit to pass the non-empty text to the callback and then dismiss. It ends
 * by requesting the soft keyboard for the field.
 */
package com.melrimex.en.app.common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.melrimex.en.R;
import com.app.core.prompt.BaseDialog;

import org.torbevo.AppCore;
import org.torbevo.core.Lang;
import org.torbevo.core.Threads;

public class InputDialog extends BaseDialog {

    //==================== static ============================
    public static InputDialog start(Context context, String content, int max, OnSubmitClickCallback callback) {
        InputDialog dialog = new InputDialog(context, content, max, callback);
        dialog.show();
        return dialog;
    }

    private InputDialog(Context context, String content, int max, OnSubmitClickCallback callback) {
        super(context);
        mOnSubmitClickCallback = callback;
        this.content = content;
    }

    private OnSubmitClickCallback mOnSubmitClickCallback;
    private String content;

    public static interface OnSubmitClickCallback {
        void onSubmitClicked(Object data);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input22);
        // resetWidth must run after setContentView so it changes the attributes of the window that
        // now holds the layout.
        resetWidth();
        getWindow().setGravity(Gravity.BOTTOM);

        View tvSubmit = findViewById(R.id.tv_submit);
        final EditText etUrl = (EditText) findViewById(R.id.et_url);
        Lang.setText(etUrl, content);

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback set, tapping submit does nothing and the dialog stays open;
                // empty text is also ignored, so a blank submit neither calls back nor dismisses.
                if(mOnSubmitClickCallback != null){
                    String imageUrl = etUrl.getText().toString();
                    if(TextUtils.isEmpty(imageUrl)){
                        return;
                    }
                    mOnSubmitClickCallback.onSubmitClicked(imageUrl);
                    dismiss();
                }
            }
        });

        // The keyboard request goes through Threads.runInThread with the owner activity; the
        // runnable returns null because no result is needed.
        Threads.runInThread(this.getOwnerActivity(), new Threads.ResultedRunnable() {

            @Override
            public Object run() {
                InputMethodManager imm = (InputMethodManager) etUrl.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etUrl, 0);
                return null;
            }
        }, null);
    }


    @Override
    public void resetWidth() {
        // Width becomes the display width in pixels, for example 1080 on a 1080-pixel-wide screen,
        // and height wraps the content; the attributes are written back so the window applies
        // them.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = getContext().getResources().getDisplayMetrics().widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    private void closeKeyboard() {
        // peekDecorView can return null before the window has a decor view; then there is no
        // window token and nothing is hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager im = (InputMethodManager) AppCore.app().getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
