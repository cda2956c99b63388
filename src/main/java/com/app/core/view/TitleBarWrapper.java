/*
 * Wraps an activity's title bar view: bind sets the title text and makes the left container
 * trigger the activity's back handling. The setters then change the icon, visibility and right
 * button, returning the wrapper for chaining. Every lookup uses findViewById on the bound title
 * bar, so that view must contain each referenced id.
 */
package com.app.core.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.core.R;

import org.torbevo.core.Lang;

public class TitleBarWrapper {
    private View titleBar;
    private String title;
    private Activity activity;

    public static TitleBarWrapper bind(Activity activity, View titleBar, String title) {
        // The fields are set before init because init reads all three.
        TitleBarWrapper wrapper = new TitleBarWrapper();
        wrapper.activity = activity;
        wrapper.titleBar = titleBar;
        wrapper.title = title;
        wrapper.init();
        return wrapper;
    }

    private void init() {
        titleBar.findViewById(R.id.tb_container_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
        TextView tvTitle = titleBar.findViewById(R.id.tb_tv_title);
        tvTitle.setText(title);
    }

    /**
     * 左边返回按钮，默认显示是一个小箭头，如果希望自定义显示，则调用此方法
     */
    public TitleBarWrapper setLeftIcon(int imgResId) {
        ImageView img = titleBar.findViewById(R.id.tv_iv_back);
        img.setImageResource(imgResId);
        return this;
    }

    public TitleBarWrapper setLeftBackShow(boolean showOrHide) {
        // GONE also removes the left area's space from the layout.
        titleBar.findViewById(R.id.tb_container_left).setVisibility(showOrHide ? View.VISIBLE : View.GONE);
        return this;
    }

    public TitleBarWrapper setBottomLineShow(boolean showOrHide) {
        titleBar.findViewById(R.id.tb_bottom_line).setVisibility(showOrHide ? View.VISIBLE : View.GONE);
        return this;
    }

    public TitleBarWrapper setRightButtonText(String buttonText, View.OnClickListener listener) {
        TextView tview = titleBar.findViewById(R.id.tb_tv_right);
        // Text that Lang.isNotEmpty rejects hides the button, though the text is set either way.
        tview.setVisibility(Lang.isNotEmpty(buttonText) ? View.VISIBLE : View.GONE);
        tview.setText(buttonText);
        // A null listener leaves any earlier click listener in place.
        if (listener != null) {
            tview.setOnClickListener(listener);
        }
        return this;
    }
}
