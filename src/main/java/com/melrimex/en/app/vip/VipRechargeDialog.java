/*
 * Shows a centered dialog built from the d_vip_recharge layout, with three selectable items. start
 * creates the dialog, stores the Activity and shows it. The first show runs onCreate, which
 * inflates the layout and sizes the window with resetWidth. It then wires a click handler and
 * groups the three items so the first one starts selected.
 */
package com.melrimex.en.app.vip;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.utils.SimpleButtonGroup;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.prompt.BaseDialog;

import java.util.List;

import org.torbevo.core.Lang;

public class VipRechargeDialog extends BaseDialog{
    private Activity activity;
    SimpleButtonGroup buttonGroup;

    public VipRechargeDialog(Context context) {
        super(context);
    }

    public VipRechargeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public VipRechargeDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static VipRechargeDialog start(Activity activity){
        VipRechargeDialog dialog = new VipRechargeDialog(activity);
        // This must be assigned before show(), because the first show() runs onCreate, which
        // passes this field to SimpleButtonGroup.
        dialog.activity = activity;
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_vip_recharge);

        resetWidth();

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        AppUtils.setOnClick(findViewById(R.id.btn_login), new MyOnClickCallback() {

            @Override
            public void onClick(View v) {
            }
        });

        // The order of this list fixes the positions: item1 is 0, item2 is 1 and item3 is 2, so
        // setSelect(0) below picks item1.
        List<View> items = Lang.newArrayList(findViewById(R.id.item1), findViewById(R.id.item2), findViewById(R.id.item3));
        buttonGroup = new SimpleButtonGroup(activity, items, new SimpleButtonGroup.OnSelectedCallback() {
            @Override
            public void onSelected(int position) {
            }
        });
        buttonGroup.setSelect(0);
    }

    @Override
    public void resetWidth() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // The width is the screen width less dip2px(90), split evenly on both sides by the center
        // gravity set in onCreate, and the height follows the content.
        attributes.width = metrics.widthPixels - Lang.dip2px(90);
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);
    }
}
