/*
 * Member center screen: shows the user's avatar, nickname, VIP state and point balance, and links
 * to emoji packs, the exchange screen on either tab, chat backgrounds and the points Q&A. loadData
 * fetches VIP info and the balance. setData renders the VIP state and, for non-members, makes
 * tv_vip open a sale dialog built from the VIP product list. A VipCenter callback dismisses that
 * dialog and reloads whenever the VIP status changes, and onStart refreshes the balance again.
 */
package com.melrimex.en.app.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrimex.en.AppUI;
import com.melrimex.en.AppUtils;
import com.melrimex.en.MyUser;
import com.melrimex.en.R;
import com.melrimex.en.api.VipApi;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.app.account.ChatBgSettingUI;
import com.melrimex.en.app.support.VipCenter;
import com.melrimex.en.model.CommonProductModel;
import com.melrimex.en.model.VipModel;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.model.UserInfoModel;
import com.app.core.prompt.MyAlertDialog;
import com.app.core.prompt.Prompt;
import com.app.core.prompt.Toaster;

import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.glide.Glides;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;

public class VipHomeUI extends MyBaseActivity {

    static final class ViewHolder {
    }

    private static final class DataHolder {
        /**
         * Read from the "uid" intent extra in onCreate2; getStartIntent itself puts no extras.
         */
        String uid;
    }

    DataHolder dataHolder = new DataHolder();
    ViewHolder viewHolder = new ViewHolder();
    /**
     * The open sale dialog, if any; kept so a VIP status change can dismiss it and drop the
     * reference.
     */
    VipSaleDialog vipSaleDialog;

    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, VipHomeUI.class);
        return intent;
    }

    @Override
    protected void onCreate2(View activityRootView, Bundle savedInstanceState) {
        super.onCreate2(activityRootView, savedInstanceState);
        dataHolder.uid = Lang.rstring(getIntent(), "uid");
        AppUI.handleStatusBar(getActivity2());
        AppUI.handleTitleBar(getActivity2(), findViewById(R.id.titleBar), "会员中心");
        ButterKnife.bind(viewHolder, this);
        initView();
        loadData();
    }

    private void initView() {
        AppUtils.setOnClick(findViewById(R.id.item_emoji), new MyOnClickCallback() {
            @Override
            public void onClick(View view) {
                startActivity(EmojiPackListUI.getStartIntent(getActivity2()));
            }
        });
        // The fee and point entries open VipExchangeUI on tab 0 (phone credit) and tab 1 (VIP)
        // respectively.
        AppUtils.setOnClick(findViewById(R.id.item_fee), new MyOnClickCallback() {
            @Override
            public void onClick(View view) {
                startActivity(VipExchangeUI.getStartIntent(getActivity(), 0));
            }
        });
        AppUtils.setOnClick(findViewById(R.id.item_point), new MyOnClickCallback() {
            @Override
            public void onClick(View view) {
                startActivity(VipExchangeUI.getStartIntent(getActivity(), 1));
            }
        });
        AppUtils.setOnClick(findViewById(R.id.item_chat_bg), new MyOnClickCallback() {
            @Override
            public void onClick(View view) {
                startActivity(ChatBgSettingUI.getStartIntent(getActivity2()));
            }
        });
        AppUtils.setOnClick(findViewById(R.id.tv_point_intro), new MyOnClickCallback() {
            @Override
            public void onClick(View view) {
                startActivity(VipQaUI.getStartIntent(getActivity2()));
            }
        });
        // Registered with this activity as owner. On each status change, whatever the first and
        // isVip flags say, the sale dialog is closed and the page is reloaded so the header
        // reflects the new state.
        VipCenter.getDefault().register(this, new VipCenter.Callback() {
            @Override
            public void onVipStatusChange(boolean first, boolean isVip) {
                if (vipSaleDialog != null) {
                    vipSaleDialog.dismiss();
                    vipSaleDialog = null;
                }
                loadData();
            }
        });
    }

    /**
     * Shows a progress dialog for the VIP info request only; the balance refresh started alongside
     * it runs without one.
     */
    private void loadData() {
        Prompt.showProgressDialog(getActivity2());
        VipApi.getVipInfo(new BaseHttpCallback<VipModel>() {
            @Override
            public void onFinish(AyoRequest request, boolean ok, FailInfo failInfo, VipModel model) {
                Prompt.dismissAllDialog(getActivity2());
                if (ok) {
                    // A successful call without a model counts as non-VIP, since setData treats
                    // null that way.
                    if (model != null) {
                        setData(model);
                    } else {
                        setData(null);
                    }
                } else {
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });
        refreshPoint();
    }

    /**
     * Writes the balance into tv_point only when the returned string is non-empty. An error
     * toasts, but unlike in VipExchangeUI the screen stays open.
     */
    private void refreshPoint() {
        VipApi.getMyPoint(new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest request, boolean ok, FailInfo failInfo, String model) {
                if (ok) {
                    if (Lang.isNotEmpty(model)) {
                        TextView tv = findViewById(R.id.tv_point);
                        tv.setText(model);
                    }
                } else {
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        refreshPoint();
    }

    /**
     * Renders the header from the logged-in user and the VIP info: a non-null vipInfo means VIP,
     * and null means not VIP. Only the presence of vipInfo is read, not its fields.
     */
    private void setData(VipModel vipInfo) {
        int status = vipInfo != null ? 1 : 0;//VIP状态：0 非Vip,1 Vip

        UserInfoModel userInfoModel = MyUser.user().getUserInfo();
        ImageView iv_avatar = findViewById(R.id.iv_avatar);
        ImageView iv_vip = findViewById(R.id.iv_vip);
        ImageView iv_vip2 = findViewById(R.id.iv_vip2);
        TextView tv_vip = findViewById(R.id.tv_vip);
        TextView tv_name = findViewById(R.id.tv_name);
        TextView tv_point = findViewById(R.id.tv_point);
        TextView tv_point_intro = findViewById(R.id.tv_point_intro);

        // The avatar and nickname come from MyUser, not from vipInfo.
        Glides.setImageUri(getActivity(), iv_avatar, AppUtils.getImageUrl(userInfoModel.getAvatar()));
        AppUtils.text(tv_name, userInfoModel.getNickName());

        // Members get the crown images and an 已开通 badge whose click handler does nothing.
        if (status != 0) {//已经开通VIP
            iv_vip.setImageResource(R.drawable.iv_personal_hghuang);
            iv_vip2.setImageResource(R.drawable.iv_vip_vip);
            AppUtils.text(tv_vip, "已开通");
            tv_vip.setBackgroundResource(R.drawable.shape_button_orange_half_10);
            AppUtils.setOnClick(findViewById(R.id.tv_vip), new MyOnClickCallback() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {//非VIP
            iv_vip.setImageResource(R.drawable.iv_personal_hgh);
            iv_vip2.setImageResource(R.drawable.iv_vip_tu);
            AppUtils.text(tv_vip, "未开通");
            tv_vip.setBackgroundResource(R.drawable.shape_button_orange_half_10);
            // Non-members tap the badge to fetch the VIP product list under a progress dialog and
            // open VipSaleDialog with it. The dialog is stored in vipSaleDialog so the VipCenter
            // callback can close it.
            AppUtils.setOnClick(findViewById(R.id.tv_vip), new MyOnClickCallback() {
                @Override
                public void onClick(View v) {
                    Activity activity = getActivity();

                    Prompt.showProgressDialog(activity);
                    VipApi.getVipList(new BaseHttpCallback<List<CommonProductModel>>() {
                        @Override
                        public void onFinish(AyoRequest request, boolean ok, FailInfo failInfo, List<CommonProductModel> list) {
                            Prompt.dismissAllDialog(activity);
                            if (ok) {
                                vipSaleDialog = VipSaleDialog.start(activity, list);
                            } else {
                                // On failure an alert is shown instead of the sale dialog.
                                Prompt.alert(activity, "获取vip信息出错", true, new MyAlertDialog.Callback() {
                                    @Override
                                    public boolean onLeft() {
                                        return false;
                                    }

                                    @Override
                                    public boolean onRight() {
                                        return false;
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_vip_home;
    }
}
