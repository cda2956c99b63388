/*
 * Centered confirmation dialog that shows the recipient's avatar and name and the chosen gift's
 * image, name and price, and runs a callback when the OK view is tapped. Callers should use start,
 * which sets activity, user, gift and callback before show(). onCreate reads all four of these
 * fields. The dialog does not close itself on confirm; GiftSendUI dismisses it once payment
 * succeeds.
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
import com.melrimex.en.model.GiftModel;
import com.melrimex.en.model.SimpleUserInfo;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.prompt.BaseDialog;

import org.torbevo.core.Lang;
import org.torbevo.glide.Glides;

public class GiftSendConfirmDialog extends BaseDialog {

    /**
     * The single hook fired by the OK view; the caller decides what confirming means.
     */
    public interface OnSendConfirmCallback{
        void onConfirm();
    }

    private OnSendConfirmCallback callback;
    private Activity activity;
    private SimpleUserInfo user;
    private GiftModel gift;

    public GiftSendConfirmDialog(Context context) {
        super(context);
    }

    public GiftSendConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public GiftSendConfirmDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The fields are assigned before show() because show() runs onCreate, which binds them
     * straight into the views.
     */
    public static GiftSendConfirmDialog start(Activity activity, SimpleUserInfo user, GiftModel gift, OnSendConfirmCallback callback){
        GiftSendConfirmDialog dialog = new GiftSendConfirmDialog(activity);
        dialog.activity = activity;
        dialog.user = user;
        dialog.gift = gift;
        dialog.callback = callback;
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_d_send_confirm);
        resetWidth();

        getWindow().setGravity(Gravity.CENTER);

        AppUtils.setOnClick(findViewById(R.id.tv_ok), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                // There is no dismiss here, so the dialog stays up while the caller goes on; in
                // GiftSendUI that means through the payment screen.
                callback.onConfirm();
            }
        });

        ImageView ivAvatar =  findViewById(R.id.iv_avatar);
        TextView tvName = findViewById(R.id.tv_name);

        ImageView ivGiftImg = findViewById(R.id.iv_gift_img);
        TextView tvGiftName = findViewById(R.id.tv_gift_name);
        TextView tvPrice = findViewById(R.id.tv_price);

        Glides.setImageUri(activity, ivAvatar, AppUtils.getImageUrl(user.getAvatar()));
        AppUtils.text(tvName, user.getName());

        Glides.setImageUri(activity, ivGiftImg, AppUtils.getImageUrl(gift.getUrl()));
        AppUtils.text(tvGiftName, gift.getName());
        // The price is kept in fen and shown as yuan, so a price of 1000 fen displays as 10 yuan.
        AppUtils.text(tvPrice, Lang.fen2yuan(gift.getPrice()) );
    }

    @Override
    public void resetWidth() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The width is the screen width minus 90dp, leaving 45dp on each side once centered; a
        // 1080px screen at density 3 gives 1080 - 270 = 810px. The height wraps the content.
        attributes.width = getContext().getResources().getDisplayMetrics().widthPixels - Lang.dip2px(90);
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);
    }
}
