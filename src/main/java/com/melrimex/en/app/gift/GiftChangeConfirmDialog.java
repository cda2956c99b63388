/*
 * Centered confirmation dialog that shows a gift's recipient and product and reports a tap on the
 * OK view to a caller-supplied callback. start builds the dialog, fills its fields from a
 * Gift2Model and then shows it. onCreate runs when the dialog is first shown and reads those
 * fields to bind the views, so they have to be set before show is called. resetWidth sizes the
 * window to the screen width less a fixed margin.
 */
package com.melrimex.en.app.gift;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.model.Gift2Model;
import com.melrimex.en.model.SimpleUserInfo;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.prompt.BaseDialog;

import org.torbevo.core.Lang;
import org.torbevo.glide.Glides;

public class GiftChangeConfirmDialog extends BaseDialog {


    /**
     * The recipient is built from the gift's toUid and nickName with an empty avatar, and the
     * dialog is returned already showing.
     */
    public static GiftChangeConfirmDialog start(Activity activity, Gift2Model gift, OnConfirmCallback callback){
        GiftChangeConfirmDialog dialog = new GiftChangeConfirmDialog(activity);
        dialog.activity = activity;
        dialog.user = new SimpleUserInfo();
        dialog.user.setUid(gift.getToUid());
        dialog.user.setName(gift.getNickName());
        dialog.user.setAvatar("");
        dialog.gift = gift;
        dialog.callback = callback;
        // show comes last because it triggers onCreate, which dereferences activity, user, gift
        // and callback.
        dialog.show();
        return dialog;
    }

    private Activity activity;
    private SimpleUserInfo user;
    private Gift2Model gift;
    private OnConfirmCallback callback;

    public GiftChangeConfirmDialog(Context context) {
        super(context);
    }

    public GiftChangeConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public GiftChangeConfirmDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_d_change_confirm);
        resetWidth();
        getWindow().setGravity(Gravity.CENTER);

        AppUtils.setOnClick(findViewById(R.id.tv_ok), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                // Only forwards the tap; this listener does nothing else.
                callback.onConfirm();
            }
        });

        ImageView iv_head = (ImageView) findViewById(R.id.iv_head);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);

        ImageView iv_cover = (ImageView) findViewById(R.id.iv_cover);
        TextView tv_gift_name = (TextView) findViewById(R.id.tv_gift_name);
        TextView tv_price = (TextView) findViewById(R.id.tv_price);
        TextView tv_diff = (TextView) findViewById(R.id.tv_diff);

        Glides.setImageUri(activity, iv_head, AppUtils.getImageUrl(user.getAvatar()));
        AppUtils.text(tv_name, user.getName());

        Glides.setImageUri(activity, iv_cover, AppUtils.getImageUrl(gift.getProductUrl()));
        AppUtils.text(tv_gift_name, gift.getProductName());
        AppUtils.text(tv_price, Lang.fen2yuan(gift.getPrice()));
        // The difference row is always hidden here, and the price above is shown without the ￥
        // sign the list templates add.
        tv_diff.setVisibility(View.GONE);
    }

    @Override
    public void resetWidth() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Example: if the screen is 1080 pixels wide and Lang.dip2px(90) returns 270, the dialog
        // is 810 pixels wide; the height wraps its content.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels - Lang.dip2px(90);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    public interface OnConfirmCallback{
        void onConfirm();
    }
}
