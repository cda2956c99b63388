/*
 * Builder-style two-button message dialog: chained setters store the title, message, labels,
 * colors and sizes in fields, and onCreate applies them to the app_dlg_msg views. Each button
 * click asks the Callback whether to dismiss, and with no callback the click always dismisses.
 * Labels that Lang.isEmpty reports as empty hide their view, and the line_1 divider shows only
 * when both buttons do. Setters must be called before the dialog is first created, because values
 * set after onCreate has run are never applied to the views.
 */
package com.app.core.prompt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.app.core.R;

import org.torbevo.core.Lang;

/**
 * Description: 判断对话框
 */
public class MyAlertDialog extends Dialog {

    TextView tv_msg;
    /**
     * Default color for the left button; the three-argument buttonLeft replaces it.
     */
    int textColorLeft = Lang.rcolor("#FF5D61");
    /**
     * Sizes are in sp because TextView.setTextSize(float) interprets its argument as sp.
     */
    float textSizeSpLeft = 16;
    int textColorRight = Lang.rcolor("#FF5D61");
    float textSizeSpRight = 16;
    private float msgFontSizeSp = 16;
    private int msgTxtGravity = Gravity.CENTER;
    private String title;
    private String message;
    private String buttonLeft;
    private String buttonRight;
    private Callback callback;

    public static MyAlertDialog newDialog(Activity activity) {
        return new MyAlertDialog(activity);
    }

    public MyAlertDialog(Context context) {
        super(context, R.style.AppDialogStyle);
    }

    public MyAlertDialog(Context context, boolean cancelable) {
        super(context, R.style.AppDialogStyle);
        this.setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.app_dlg_msg);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        TextView btnOk = (TextView) findViewById(R.id.btn_ok);
        TextView btnCancel = (TextView) findViewById(R.id.btn_cancel);

        // An empty title makes the view GONE, so it takes no space in the layout.
        if (Lang.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }

        // Message text, size and gravity come from message(...); the defaults are 16sp and
        // centered.
        tv_msg.setText(message);
        tv_msg.setTextSize(msgFontSizeSp);
        tv_msg.setGravity(msgTxtGravity);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The dialog stays open when onRight returns false, so the callback can reject
                    // the click.
                    if (callback.onRight()) {
                        dismiss();
                    }
                } else {
                    dismiss();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An exception thrown by onLeft is logged, and the dialog is left open.
                try {
                    if (callback != null) {
                        if (callback.onLeft()) {
                            dismiss();
                        }
                    } else {
                        dismiss();
                    }
                } catch (Exception e) {
                    Log.e("MyAlertDialog", "onLeft failed", e);
                }
            }
        });

        // The left label drives btn_cancel and the right label drives btn_ok.
        if (Lang.isEmpty(buttonLeft)) {
            btnCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setText(buttonLeft);
            btnCancel.setTextColor(textColorLeft);
            btnCancel.setTextSize(textSizeSpLeft);
        }
        if (Lang.isEmpty(buttonRight)) {
            btnOk.setVisibility(View.GONE);
        } else {
            btnOk.setText(buttonRight);
            btnOk.setTextColor(textColorRight);
            btnOk.setTextSize(textSizeSpRight);
        }
        // With one button or none, the separator between them is hidden.
        if (Lang.isEmpty(buttonLeft) || Lang.isEmpty(buttonRight)) {
            findViewById(R.id.line_1).setVisibility(View.GONE);
        }
    }

    /**
     * Returns null until onCreate has assigned tv_msg.
     */
    public TextView getMsgTextView() {
        return tv_msg;
    }

    public MyAlertDialog callback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public MyAlertDialog title(String title) {
        this.title = title;
        return this;
    }

    public MyAlertDialog buttonLeft(String types) {
        this.buttonLeft = types;
        return this;
    }

    /**
     * color is a color int and sp is a text size in sp; both are applied only in onCreate.
     */
    public MyAlertDialog buttonLeft(String types, int color, float sp) {
        this.buttonLeft = types;
        this.textColorLeft = color;
        this.textSizeSpLeft = sp;
        return this;
    }

    public MyAlertDialog buttonRight(String type) {
        this.buttonRight = type;
        return this;
    }

    public MyAlertDialog buttonRight(String type, int color, float sp) {
        this.buttonRight = type;
        this.textColorRight = color;
        this.textSizeSpRight = sp;
        return this;
    }

    public MyAlertDialog message(String message) {
        this.message = message;
        return this;
    }


    /**
     * gravity takes Gravity constants for tv_msg, for example Gravity.START for left-aligned text.
     */
    public MyAlertDialog message(String message, float sp, int gravity) {
        this.message = message;
        this.msgFontSizeSp = sp;
        this.msgTxtGravity = gravity;
        return this;
    }

    /**
     * Return true from either method to dismiss the dialog, or false to keep it showing.
     */
    public interface Callback {
        boolean onLeft();
        boolean onRight();
    }

}
