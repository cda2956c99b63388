/*
 * Shows an invitation card for a union: the signed-in user's nickname with an invite phrase, the
 * union's name, its QR code image and its avatar. All data comes from the UnionModel passed
 * through getStartIntent and from the cached user; nothing is fetched here.
 */
package com.melrimex.en.app.agent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrimex.en.AppUI;
import com.melrimex.en.AppUtils;
import com.melrimex.en.MyUser;
import com.melrimex.en.R;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.model.UnionModel;
import com.gyf.immersionbar.ImmersionBar;

import org.torbevo.core.Lang;
import org.torbevo.glide.Glides;

public class UnionQrcodeUI extends MyBaseActivity {

    public static Intent getStartIntent(Context context, UnionModel data) {
        Intent it = new Intent(context, UnionQrcodeUI.class);
        // Stored as a serializable extra under "data", the key that onCreate2 reads back.
        it.putExtra("data", data);
        return it;
    }

    private ViewHolder viewHolder = new ViewHolder();
    private DataHolder dataHolder = new DataHolder();

    @Override
    protected void onCreate2(View view, Bundle savedInstanceState) {
        super.onCreate2(view, savedInstanceState);

        AppUI.handleStatusBar(this);

        ButterKnife.bind(viewHolder, view);

        // Runs after AppUI.handleStatusBar, so this reset, non-fitting, dark-font status bar setup
        // is the last one applied.
        ImmersionBar.with(this)
                .reset()
                .fitsSystemWindows(false)
                .statusBarDarkFont(true)
                .init();

        // The screen expects to be started through getStartIntent, since dataHolder.data is
        // dereferenced below without a null check.
        dataHolder.data = (UnionModel) Lang.rserializable(getIntent(), "data");

        AppUtils.text(viewHolder.tv_name, MyUser.user().getUserInfo().getNickName() + "邀您加入");
        AppUtils.text(viewHolder.tv_u_name, dataHolder.data.getName());
        // The QR code and avatar paths both pass through AppUtils.getImageUrl before Glides loads
        // them.
        Glides.setImageUri(this, viewHolder.iv_qr, AppUtils.getImageUrl(dataHolder.data.getQrCode()));

        Glides.setImageUri(getActivity(), viewHolder.iv_avatar, AppUtils.getImageUrl(dataHolder.data.getAvatar()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_union_qrcode;
    }

    private static final class DataHolder {
        UnionModel data;
    }

    static final class ViewHolder {
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_u_name)
        TextView tv_u_name;
        @BindView(R.id.iv_qr)
        ImageView iv_qr;
        @BindView(R.id.iv_avatar)
        ImageView iv_avatar;
    }

}
