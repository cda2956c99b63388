/*
 * Settings screen of the account area. On creation it sets the title and status bar, then initView
 * wires each row: most rows start another activity through that activity's static getStartIntent,
 * two rows open bundled HTML pages in WebActivity, and the cache row clears cached data on a
 * worker thread and then refreshes the size label. The logout button calls AccountApi.logout and
 * then notifies UserCenter. The cache size is read once during setup and again after each clear.
 */
package com.melrimex.en.app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melrimex.en.App;
import com.melrimex.en.AppUI;
import com.melrimex.en.AppUtils;
import com.melrimex.en.MyUser;
import com.melrimex.en.R;
import com.melrimex.en.api.AccountApi;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.app.wallet.WalletUI;
import com.melrimex.en.utils.DataCleanManager;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.UserCenter;
import com.app.core.WebActivity;
import com.app.core.prompt.Prompt;
import com.app.core.prompt.Toaster;

import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;

public class SettingUI extends MyBaseActivity{
    /**
     * Builds an explicit intent for this screen with no extras; callers start it themselves.
     */
    public static Intent getStartIntent(Context context){
        return new Intent(context, SettingUI.class);
    }

    /**
     * Calls the base class first, then sets the title bar and status bar before initView, because
     * initView looks up its rows by id in the content view.
     */
    @Override protected void onCreate2(View contentView, Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        AppUI.handleTitleBar(this, findViewById(R.id.titleBar), "设置");
        AppUI.handleStatusBar(this);
        initView();
        loadData();
    }

    private void initView() {
        // Each row is wired through AppUtils.setOnClick with a MyOnClickCallback and starts its
        // matching screen with getActivity2() as the context.
        AppUtils.setOnClick(findViewById(R.id.item_wallet), new MyOnClickCallback() {
            @Override public void onClick(View v) {
                startActivity(WalletUI.getStartIntent(getActivity2()));
            }
        });
        AppUtils.setOnClick(findViewById(R.id.item_account), new MyOnClickCallback() {
            @Override public void onClick(View v) {
                startActivity(AccountSettingUI.getStartIntent(getActivity2()));
            }
        });
        AppUtils.setOnClick(findViewById(R.id.item_notify), new MyOnClickCallback() {
            @Override public void onClick(View v) {
                startActivity(NotificationUI.getStartIntent(getActivity2()));
            }
        });
        AppUtils.setOnClick(findViewById(R.id.item_privacy), new MyOnClickCallback() {
            @Override public void onClick(View v) {
                startActivity(PrivacyUI.getStartIntent(getActivity2()));
            }
        });
        AppUtils.setOnClick(findViewById(R.id.item_common), new MyOnClickCallback() {
            @Override public void onClick(View v) {
                startActivity(SettingCommonUI.getStartIntent(getActivity2()));
            }
        });
        AppUtils.setOnClick(findViewById(R.id.item_cache), new MyOnClickCallback() {
            @Override public void onClick(View v) {
                clearCache();
            }
        });

        AppUtils.setOnClick(findViewById(R.id.item_privacy2), new MyOnClickCallback() {
            @Override public void onClick(View v) {
                WebActivity.start(getActivity(), "file:///android_asset/隐私政策.html");
            }
        });
        AppUtils.setOnClick(findViewById(R.id.item_privacy3), new MyOnClickCallback() {
            @Override public void onClick(View v) {
                WebActivity.start(getActivity(), "file:///android_asset/服务协议.html");
            }
        });

        AppUtils.setOnClick(findViewById(R.id.item_feedback), new MyOnClickCallback() {
            @Override public void onClick(View v) {
                startActivity(Feedback2UI.getStartIntent(getActivity2()));
            }
        });

        AppUtils.setOnClick(findViewById(R.id.btn_add_account), new MyOnClickCallback() {
            @Override public void onClick(View v) {
            }
        });
        AppUtils.setOnClick(findViewById(R.id.tv_logout), new MyOnClickCallback() {
            @Override public void onClick(View v) {
                // The local logout runs whether or not the server call succeeds. On failure, the
                // reason from FailInfo is shown as a long toast first.
                AccountApi.logout(new BaseHttpCallback<String>() {
                    @Override public void onFinish(AyoRequest request, boolean success, FailInfo info, String data) {
                        if(success){
                            UserCenter.getDefault().notifyLogout();
                        }else{
                            Toaster.toastLong(info.reason);
                            UserCenter.getDefault().notifyLogout();
                        }
                    }
                });
            }
        });
        // Shows the current total cache size, as reported by DataCleanManager for the application
        // context App.app.
        TextView tv_setting_huancun=(TextView) id(R.id.tv_setting_huancun);
        tv_setting_huancun.setText(DataCleanManager.getTotalCacheSize(App.app));
    }
    /**
     * Shows a progress dialog and clears the cache off the main thread. It then returns to the
     * main thread to close the dialogs and refresh the size label.
     */
    private void clearCache() {
        Prompt.showProgressDialog(getActivity());
        new Thread(new Runnable() {
            @Override public void run() {
                DataCleanManager.clearAllCache(App.app);
                // View updates must run on the UI thread, so they are posted to a Handler bound to
                // the main Looper and run 300 ms after clearing finishes.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Prompt.dismissAllDialog(getActivity());
                        ((TextView)id(R.id.tv_setting_huancun)).setText(DataCleanManager.getTotalCacheSize(App.app));
                    }
                }, 300);

            }
        }).start();

    }

    /**
     * Clears the current user by passing null to MyUser.refreshUser, then opens the login screen
     * using the application context.
     */
    private void logout() {
        MyUser.refreshUser(null);
        startActivity(LoginUI.getStartIntent(getApplicationContext()));
    }

    private void loadData() {

    }

    @Override protected int getLayoutId() {
        return R.layout.ac_setting;
    }
}
