/*
 * Shows a centered dialog where the user types an album title and ticks a privacy box, then
 * creates the album through AlbumApi. start builds the dialog, stores the calling activity and an
 * optional success callback, and shows it, while onCreate wires the cancel and OK buttons.
 * Pressing OK with a non-empty title calls submit, which shows a progress prompt and sends the
 * request. On success the dialog closes itself and notifies the callback; on failure it toasts the
 * reason and stays open.
 */
package com.melrimex.en.app.album;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.api.AlbumApi;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.prompt.BaseDialog;
import com.app.core.prompt.Prompt;
import com.app.core.prompt.Toaster;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;

public class AlbumAddDialog extends BaseDialog {
    /**
     * Optional listener fired after a successful create; a null value is allowed and is simply
     * skipped in submit.
     */
    OnAlbumCreateOkCallback createOkCallback;
    /**
     * Set only by start, and submit uses it for the progress prompt, so a dialog built directly
     * through a constructor leaves it null.
     */
    private Activity activity;

    public AlbumAddDialog(Context context) {
        super(context);
    }

    public AlbumAddDialog(Context context, int theme) {
        super(context, theme);
    }

    public AlbumAddDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Preferred entry point: unlike the constructors, it fills activity and createOkCallback
     * before show, so submit finds both set.
     */
    public static AlbumAddDialog start(Activity activity, OnAlbumCreateOkCallback createOkCallback) {
        AlbumAddDialog dialog = new AlbumAddDialog(activity);
        dialog.activity = activity;
        dialog.createOkCallback = createOkCallback;
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_album_add);
        resetWidth();
        getWindow().setGravity(Gravity.CENTER);

        CheckBox cb_private = findViewById(R.id.cb_private);
        View btn_login = findViewById(R.id.btn_login);
        EditText et_title = findViewById(R.id.et_title);
        AppUtils.setOnClick(findViewById(R.id.btn_cancel), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        AppUtils.setOnClick(findViewById(R.id.btn_ok), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                String title = AppUtils.text(et_title);
                // An empty title is ignored silently, with no request and no message.
                if (Lang.isNotEmpty(title)) {
                    submit(title, cb_private.isChecked());
                }
            }
        });
    }

    private void submit(String title, boolean limitPrivacy) {
        Prompt.showProgressDialog(activity);
        AlbumApi.createAlbum(title, limitPrivacy, new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest request, boolean isSuccess, FailInfo failInfo, String result) {
                // The progress prompt is closed first in both outcomes, so it never outlives the
                // request.
                Prompt.dismissAllDialog(activity);
                if (isSuccess) {
                    dismiss();
                    if (createOkCallback != null) {
                        createOkCallback.onCreateOk();
                    }
                } else {
                    // On failure the dialog stays open with the typed title, so the user can press
                    // OK again.
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });
    }

    @Override
    public void resetWidth() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Screen width in pixels minus Lang.dip2px(90); if that call returns 270 on a 1080 px wide
        // screen, the dialog is 810 px wide.
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels - Lang.dip2px(90);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }


    public interface OnAlbumCreateOkCallback {
        void onCreateOk();
    }
}
