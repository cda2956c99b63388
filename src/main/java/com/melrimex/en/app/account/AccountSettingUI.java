/*
 * Shows the account and security page. Each time the page becomes visible it fetches the bind info
 * and fills in the phone number and whether each of the two third-party accounts is bound. Two
 * rows open the password-changing pages, and any edits made there appear when the user comes back,
 * because the data reloads on return.
 */
package com.melrimex.en.app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.core.prompt.Toaster;
import com.melrimex.en.AppUI;
import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.api.AccountApi;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.model.BindInfoModel;
import com.melrimex.en.view.support.MyOnClickCallback;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;

/**
 * Account and security: the bound phone and third-party accounts, and the ways to change the
 * phone or the password.
 */
public class AccountSettingUI extends MyBaseActivity {

    /**
     * Needs no extras.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, AccountSettingUI.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_account_setting;
    }

    @Override
    protected void onCreate2(View contentView, Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        AppUI.handleTitleBar(this, findViewById(R.id.titleBar), "账号与安全");
        AppUI.handleStatusBar(this);
        AppUtils.setOnClick(id(R.id.item_phone), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                startActivity(ChangePasswordUI.getStartIntent(getActivity2()));
            }
        });
        AppUtils.setOnClick(id(R.id.item_password), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                startActivity(ChangePassword2UI.getStartIntent(getActivity2()));
            }
        });
    }

    @Override
    protected void onPageVisibleChanged(boolean visible, boolean firstTime, Bundle savedInstanceState) {
        super.onPageVisibleChanged(visible, firstTime, savedInstanceState);
        // Loads on every change to visible, not only the first, so the rows refresh after the user
        // returns from a page opened here; becoming hidden loads nothing.
        if (visible) loadData();
    }

    private void loadData() {
        AccountApi.getBindInfo(new BaseHttpCallback<BindInfoModel>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, BindInfoModel info) {
                // A failed call toasts its reason, while a success with no body silently leaves
                // the rows as they were.
                if (!success || info == null) {
                    if (!success) Toaster.toastLong(failInfo.reason);
                    return;
                }
                AppUtils.text((TextView) id(R.id.tv_phone), Lang.snull(info.getPhone()));
                // A non-empty id counts as bound, and null or "" as unbound.
                AppUtils.text((TextView) id(R.id.tv_wx), Lang.isNotEmpty(info.getWxid()) ? "已绑定" : "未绑定");
                AppUtils.text((TextView) id(R.id.tv_qq), Lang.isNotEmpty(info.getQqid()) ? "已绑定" : "未绑定");
            }
        });
    }
}
