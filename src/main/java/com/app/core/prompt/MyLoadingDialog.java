/*
 * Loading dialog that shows a ProgressImageView and an optional text line from app_dlg_my_loading.
 * The progress view becomes visible when the window attaches and GONE when it detaches, and the
 * text line starts hidden. setTitle does nothing before onCreate, because tv_info is still null
 * then.
 */
package com.app.core.prompt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.core.R;
import com.app.core.view.ProgressImageView;

import org.torbevo.core.Lang;

public class MyLoadingDialog extends Dialog {

    public static MyLoadingDialog newDialog(Activity activity) {
        return new MyLoadingDialog(activity);
    }

    public MyLoadingDialog(Context context) {
        super(context, R.style.AppDialogStyle);
    }

    public MyLoadingDialog(Context context, boolean cancelable) {
        super(context, R.style.AppDialogStyle);
        this.setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.app_dlg_my_loading);
        mProgressView = (ProgressImageView) findViewById(R.id.view_list_empty_progress);
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_info.setVisibility(View.GONE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The guard is needed because the field stays null until onCreate assigns it.
        if(mProgressView!=null)
            mProgressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(mProgressView!=null)
            mProgressView.setVisibility(View.GONE);
    }

    ProgressImageView mProgressView;
    TextView tv_info;

    /**
     * This overloads Dialog's CharSequence setTitle, so String arguments write to tv_info instead
     * of the window title; for example setTitle("") hides the line and setTitle("Loading") shows
     * it.
     */
    public void setTitle(String title) {
        if(tv_info!=null) {
            tv_info.setText(title);
            if (Lang.isNotEmpty(title)) {
                tv_info.setVisibility(View.VISIBLE);
            }
            else
                tv_info.setVisibility(View.GONE);
        }
    }


}
