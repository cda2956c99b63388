package com.melrimex.en.app.launcher;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;

import com.melrimex.en.AppUI;
import com.melrimex.en.MyUser;
import com.melrimex.en.R;
import com.melrimex.en.api.CommonApi;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.app.account.InfoEditUI;
import com.melrimex.en.app.account.LoginUI;
import com.melrimex.en.config.Config;
import com.melrimex.en.view.WBClickableSpan;
import com.app.core.Logs;
import com.app.core.UserCenter;
import com.app.core.WebActivity;
import com.app.core.prompt.MyAlertDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import org.torbevo.JsonUtils;
import org.torbevo.core.Threads;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.map.LocationPermissionHelper;
import org.torbevo.sp.UserDefault;

/**
 * 启动页，第1个页面
 */
public class LauncherUI extends MyBaseActivity {
    /**
     * This request code is shared with the location helper, and only results carrying it are
     * forwarded in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_SETTINGS = 1;
    private boolean isCancel = false;
    @Override
    protected boolean fullscreen() {
        return false;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.ac_laucher;
    }

    @Override
    protected void onCreate2(View view, @Nullable Bundle savedInstanceState) {
        super.onCreate2(view, savedInstanceState);

        // The flag is reset on every create, so a recreated launcher can navigate again.
        isCancel = false;

        AppUI.handleStatusBarFullScreen(this);

        ImageView iv_bg = (ImageView) findViewById(R.id.iv_bg);

        tryToShowProtocol();

        // Incoming intent data is only logged here and does not change which screen opens next.
        if(getIntent().getData() != null){
            //记录router data
            Logs.logCommon("router", getIntent().getData().toString());
        }

    }

    private void tryToShowProtocol(){
        // The flag defaults to true, so a fresh install shows the dialog. It becomes false only
        // when the user taps the right button, which means declining shows the dialog again on the
        // next launch.
        boolean isFirst = UserDefault.getInstance().get("first-open-app", true);
        if(isFirst){
            //显示协议、弹窗提示
            final Pattern p = Pattern.compile("《隐私政策》");
            final Pattern p2 = Pattern.compile("《用户协议》");
            MyAlertDialog dialog = MyAlertDialog.newDialog(LauncherUI.this).title("个人信息保护指引")
                    .message("1、我们尊重并保护您的个人信息，并在隐私政策对有关事项进行了详细说明。\n" +
                            "2、在您使用她他APP的过程中,我们会遵循隐私政策收集、使用信息,并且不会采用强制捆绑的方式收集信息;\n" +
                            "3、如您仅浏览她他,为保证服务所必需,我们会收集设备信息与日志信息用于资讯推送;\n" +
                            "4、GPS,摄像头、麦克风、相册权限只有经过明示授权才会在为实现功能或服务时使用,不会在功能或服务不需要时通过您授权的权限收集信息。\n" +
                            "如您同意以上协议内容,请点击“我知道了\",开始使用我们的产品和服务。您点击“我知道了”的行为即代表您已阅读完毕并同意以上协议的全部内容。您可以查看完整版本《隐私政策》和《用户协议》。",
                            14, 3)
                    .buttonLeft("不同意").buttonRight("我知道了")
                    .callback(new MyAlertDialog.Callback() {
                        @Override
                        public boolean onLeft() {
                            // Declining closes the launcher, so the app goes no further.
                            finish();
                            return false;
                        }

                        @Override
                        public boolean onRight() {
                            UserDefault.getInstance().put("first-open-app", false);
                            tryToRequestPermission();
                            return true;
                        }
                    });
            // With touch-outside, cancel and key handling all disabled, the only way out of the
            // dialog is one of its two buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setOnKeyListener(null);
            dialog.show();

            SpannableString ss = new SpannableString(dialog.getMsgTextView().getText());
            WBClickableSpan.setClickableSubstring(dialog.getMsgTextView(), ss, p, new WBClickableSpan(new WBClickableSpan.OnClick() {
                @Override
                public void onClick() {
                    WebActivity.start(getActivity(), "file:///android_asset/隐私政策.html");
                }

                @Override
                public void setStyle(TextPaint ds) {
                    ds.setColor(Color.BLUE);
                    ds.setUnderlineText(false);
                }
            }));

            // The second link is built from the view's current text, not by reusing ss.
            ss = new SpannableString(dialog.getMsgTextView().getText());
            WBClickableSpan.setClickableSubstring(dialog.getMsgTextView(), ss, p2, new WBClickableSpan(new WBClickableSpan.OnClick() {
                @Override
                public void onClick() {
                    WebActivity.start(getActivity(), "file:///android_asset/服务协议.html");
                }

                @Override
                public void setStyle(TextPaint ds) {
                    ds.setColor(Color.BLUE);
                    ds.setUnderlineText(false);
                }
            }));
        }else{
            tryToRequestPermission();
        }
    }

    private void tryToRequestPermission(){
        // Whether these are granted or denied, startup continues to tryToInitSth, so refusing them
        // does not block the app.
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
        };
        AndPermission.with(LauncherUI.this)
                .runtime()
                .permission(permissions)
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                        Logs.logCommon("权限：showRationale -- " + JsonUtils.toJson(permissions));
                        // The rationale shows no UI and continues the request straight away.
                        executor.execute();
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Logs.logCommon("权限：onGranted -- " + JsonUtils.toJson(permissions));
                        tryToInitSth();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Logs.logCommon("权限：onDenied -- " + JsonUtils.toJson(data));
                        tryToInitSth();
                    }
                })
                .start();
    }

    private void tryToInitSth(){
        locationPermissionHelper = LocationPermissionHelper.createForLocation(LauncherUI.this);
        // Moving on to the next screen happens only through this granted callback.
        locationPermissionHelper.setOnPermissionGranted(new LocationPermissionHelper.OnPermissionGranted() {
            @Override
            public void onPermissionGranted() {
                //获取网络配置：直播功能是否启用
                Threads.handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tryToGoOut();
                    }
                }, 100);

            }
        });
        locationPermissionHelper.requestPermission(REQUEST_CODE_SETTINGS);

    }

    private void tryToGoOut(){
        CommonApi.getLiveConfig(new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo info, String result) {
                if(success){
                    // If the request fails, Config.isLiveEnable keeps its previous value. Routing
                    // below runs whether or not the request succeeded.
                    Config.isLiveEnable = "true".equals(result);
                }

                // Routing works like this: a logged-in user with details filled in goes home, a
                // logged-in user without them goes to the info editor, and anyone else goes to
                // login.
                if(MyUser.isLogin()){
                    if(MyUser.user().isDetailUpdated()){
                        new GoOut().toHome(getActivity());
                    }
                    else{
                        new GoOut().toInfoEdit(getActivity());
                    }
                }else{
                    new GoOut().toLogin(getActivity());
                }
            }
        });
    }


    private LocationPermissionHelper locationPermissionHelper;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(requestCode == REQUEST_CODE_SETTINGS){
            locationPermissionHelper.onRequestPermissionsResult(permissions, grantResults);
        }

    }

    /**
     * Each target returns early once the launcher is being destroyed. Otherwise it starts the next
     * screen and then calls onBackPressed on the launcher.
     */
    private final class GoOut{
        private void toHome(Activity activity){
            if(isCancel){
                return;
            }
            Intent intent = HomeUI.getStartIntent(activity);
            activity.startActivity(intent);
            activity.onBackPressed();
        }

        private void toInfoEdit(Activity activity){
            if(isCancel){
                return;
            }
            Intent intent = InfoEditUI.getStartIntent(activity);
            activity.startActivity(intent);
            activity.onBackPressed();
        }

        private void toLogin(Activity activity){
            if(isCancel){
                return;
            }
            Intent intent = LoginUI.getStartIntent(activity);
            activity.startActivity(intent);
            activity.onBackPressed();
        }
    }

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
        UserCenter.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // The flag is set before super.onDestroy, so a network callback that arrives late cannot
        // start another screen from a destroyed launcher.
        isCancel = true;
        super.onDestroy();
    }
}
