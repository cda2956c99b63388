/*
 * Shows a two-item option menu as a PopupWindow to the left of an anchor view, vertically centred
 * on it, and reports the tapped item to the caller as index 0 or 1 after closing the popup.
 */
package com.melrimex.en.app.sns.support;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.melrimex.en.App;
import com.melrimex.en.R;

import org.torbevo.core.Lang;

public class OptionPopupWindow {

    public static void show(final Activity activity, View anchor, Callback callback){
        LayoutInflater layoutInflater = (LayoutInflater) App.app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.sns_option_menu, null, false);
        final PopupWindow mMorePopupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets a tap outside the popup close
        // it.
        mMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mMorePopupWindow.setOutsideTouchable(true);
        mMorePopupWindow.setTouchable(true);

        // Measuring before display yields the popup's own width and height, which the offsets
        // below need.
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = popupView.getMeasuredWidth();
        int height = popupView.getMeasuredHeight();

        View contentView = mMorePopupWindow.getContentView();
        View item1 = contentView.findViewById(R.id.item1);
        View item2 = contentView.findViewById(R.id.item2);

        item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMorePopupWindow.dismiss();
                callback.onItemClick(0);
            }
        });
        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMorePopupWindow.dismiss();
                callback.onItemClick(1);
            }
        });

        if (mMorePopupWindow.isShowing()) {
            mMorePopupWindow.dismiss();
        } else {
            int achor_height = anchor.getHeight();
            // The x offset moves the popup left by its width plus 10dp so it ends left of the
            // anchor. The y offset -(height + anchor height)/2 centres it: a popup of height 100
            // and an anchor of height 60 give -80, placing the popup's middle at the anchor's
            // middle.
            mMorePopupWindow.showAsDropDown(anchor,
                    -width-Lang.dip2px(10), -(height + achor_height)/2);
        }
    }

    public static interface Callback{
        void onItemClick(int pos);
    }

}
