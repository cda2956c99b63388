/*
 * Fetches the current agent's info once, when the screen is created, and fills a name line, an
 * area line, a QR image and an avatar from it. The view holder is bound before the request is
 * sent, so the callback can write to its fields. If the request fails, the screen only toasts the
 * failure reason and leaves the views as laid out.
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
import com.melrimex.en.R;
import com.melrimex.en.api.AgentApi;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.model.AgentModel;
import com.app.core.prompt.Toaster;
import com.gyf.immersionbar.ImmersionBar;

import org.torbevo.glide.Glides;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;

public class AgentQrcodeUI extends MyBaseActivity {

    public static Intent getStartIntent(Context context){
        return new Intent(context, AgentQrcodeUI.class);
    }

    private ViewHolder viewHolder = new ViewHolder();

    @Override
    protected void onCreate2(View root, Bundle savedInstanceState) {
        super.onCreate2(root, savedInstanceState);

        AppUI.handleStatusBar(this);

        ButterKnife.bind(viewHolder, root);

        // Runs after AppUI.handleStatusBar and draws content under the status bar with dark icons.
        ImmersionBar.with(this).reset().fitsSystemWindows(false).statusBarDarkFont(true).init();
        AgentApi.getAgentInfo(new BaseHttpCallback<AgentModel>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo info, AgentModel data) {
                if(success){
                    // Adds a fixed suffix to the real name, and a fixed prefix to the area name.
                    AppUtils.text(viewHolder.tv_name, data.getRealName()+"邀您加入");
                    AppUtils.text(viewHolder.tv_u_name, "TATA她他-"+data.getAreaName());
                    // AppUtils.getImageUrl turns the QR code and avatar paths into URLs before
                    // Glides loads them.
                    Glides.setImageUri(getActivity(), viewHolder.iv_qr, AppUtils.getImageUrl(data.getQrCode()));
                    Glides.setImageUri(getActivity(), viewHolder.iv_avatar, AppUtils.getImageUrl(data.getAvatar()));
                }else{
                    Toaster.toastLong(info.reason);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_union_qrcode;
    }

    static final class ViewHolder {
        @BindView(R.id.iv_avatar) ImageView iv_avatar;
        @BindView(R.id.tv_name) TextView tv_name;
        @BindView(R.id.tv_u_name) TextView tv_u_name;
        @BindView(R.id.iv_qr) ImageView iv_qr;
    }
}
