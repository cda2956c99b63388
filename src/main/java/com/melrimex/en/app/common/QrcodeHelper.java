/*
 * Launches a QR-code capture screen, reads the scanned text back and acts on union links.
 * startCamera opens the capture activity with request code 1001, and the host activity must pass
 * its onActivityResult arguments to parseIntent, which returns the text or an empty string.
 * process checks the text for the union link prefix and passes the remainder, as the union id, to
 * applyToUnion. applyToUnion asks the user to confirm and then submits the join through AgentApi.
 */
package com.melrimex.en.app.common;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.melrimex.en.api.AgentApi;
import com.app.core.prompt.MyAlertDialog;
import com.app.core.prompt.Prompt;
import com.app.core.prompt.Toaster;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;

public class QrcodeHelper {
    public static void startCamera(Activity activity){
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // 1001 is the request code that parseIntent matches, so the two values must change
        // together.
        activity.startActivityForResult(intent, 1001);
    }

    /**
     * Returns an empty string rather than null in every failure case: another request code, a
     * non-OK result, a missing "codedContent" extra or empty content.
     */
    public static String parseIntent(Activity activity, int requestCode, int resultCode, Intent intent){
        /**
         * 处理二维码扫描结果
         */
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                if(intent != null && intent.hasExtra("codedContent")){
                    String content = intent.getStringExtra("codedContent");
                    Log.i("aaaa", "扫描结果为：" + content);
                    if(Lang.isNotEmpty(content)){
                        return content;
                    }
                }
            }
        }
        return "";
    }

    public static void process(Activity activity, String content){
        if(content.startsWith("http://union/")){
            String unionId = content.replace("http://union/", "");
            applyToUnion(activity, unionId);
        }
    }

    public static void applyToUnion(Activity activity, String unionId) {
        // A progress dialog is shown before the confirmation dialog; Cancel dismisses all dialogs,
        // and Confirm shows progress again while the request runs.
        Prompt.showProgressDialog(activity);

        MyAlertDialog.newDialog(activity).title("提示").message("确定要加入工会吗？")
                .buttonLeft("取消").buttonRight("确定")
                .callback(new MyAlertDialog.Callback() {

                    @Override
                    public boolean onRight() {

                        Prompt.showProgressDialog(activity);
                        AgentApi.addBroadcaster(unionId, new BaseHttpCallback<String>() {
                            @Override
                            public void onFinish(AyoRequest request, boolean successful, FailInfo failInfo, String data) {
                                // Dialogs are dismissed whether or not the request succeeded; on
                                // failure the reason from failInfo is toasted.
                                Prompt.dismissAllDialog(activity);
                                if (successful) {
                                    Toaster.toastLong("加入公会成功！");
                                } else {
                                    Toaster.toastLong(failInfo.reason);
                                }
                            }
                        });
                        return true;
                    }

                    @Override
                    public boolean onLeft() {
                        Prompt.dismissAllDialog(activity);
                        return true;
                    }
                }).show();
    }
}
