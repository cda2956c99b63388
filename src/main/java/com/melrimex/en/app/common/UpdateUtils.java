/*
 * Checks a version endpoint and, when a newer build exists, offers an update that downloads the
 * APK to app-private external storage and hands it to the installer. tryToUpdate fetches a
 * VersionModel through getVersionInfo, compares its version code with the installed one and
 * reports the outcome to the Callback. downlaodAndInstall downloads the file on a background
 * thread and posts progress, completion and failure to the main thread through a Handler. For
 * forced updates, setForceShow also consumes back-key events on both dialogs.
 */
package com.melrimex.en.app.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

import com.melrimex.en.App;
import com.melrimex.en.api.Httper;
import com.melrimex.en.api.MyHttpCallback;
import com.melrimex.en.app.version.VersionModel;
import com.app.core.Logs;
import com.app.core.prompt.MyAlertDialog;
import com.app.core.prompt.MyLoadingDialog;
import com.app.core.utils.InstallUtils;

import java.io.File;

import org.torbevo.AppCore;
import org.torbevo.core.TheApp;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.AyoResponse;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.http.callback.ProgressResponseListener;

public class UpdateUtils {

    public static void tryToUpdate(final Activity activity, Callback callback){
        getVersionInfo(new BaseHttpCallback<VersionModel>(){

            @Override
            public void onFinish(AyoRequest request, boolean successful, FailInfo failInfo, final VersionModel model) {
                // The dialog appears only when the request succeeded, a model came back and its
                // code is strictly greater: a server code of 12 against an installed 11 offers the
                // update, while 11 against 11 reports false.
                if(successful && model != null && model.getVersionCode() > TheApp.getAppVersionCode()){
                    // onFinish(true) is sent as soon as a newer version is found, before the user
                    // chooses; pressing the left button later sends onFinish(false) as well.
                    callback.onFinish(true);
                    // Only the exact string "true" forces the update; any other value, including
                    // null, gives an optional one.
                    boolean forceUpdate = "true".equals(model.getForceUpdate());
                    MyAlertDialog dlg = MyAlertDialog.newDialog(activity).title("有新版本 " + model.getVersionName()).message(model.getChangeLog())
                            .buttonLeft(forceUpdate ? "" : "取消").buttonRight("升级").callback(new MyAlertDialog.Callback() {

                                @Override
                                public boolean onRight() {
                                    downlaodAndInstall(activity, model.getDownloadUrl(), forceUpdate);
                                    return true;
                                }

                                @Override
                                public boolean onLeft() {
                                    callback.onFinish(false);
                                    return true;
                                }
                            });
                    // Touch-outside and cancel are disabled in both modes; only forced updates
                    // also get the back-key listener.
                    dlg.setCanceledOnTouchOutside(false);
                    dlg.setCancelable(false);

                    if(forceUpdate) setForceShow(dlg);

                    dlg.show();
                }else{
                    callback.onFinish(false);
                }
            }
        });
    }

    /**
     * The listener returns true for back-key events with repeat count 0, consuming them; other
     * keys and repeated back events pass through.
     */
    public static void setForceShow(Dialog dialog){
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0;
            }
        });
    }

    public static void downlaodAndInstall(Activity activity, String downlaodUrl, boolean forceUpdate) {
        final MyLoadingDialog loadingDialog = new MyLoadingDialog(activity);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);

        if(forceUpdate)   setForceShow(loadingDialog);

        loadingDialog.show();
        // Starts at 0% and is overwritten by each progress callback.
        loadingDialog.setTitle("下载中: 0%");

        final String url = downlaodUrl;
        // Every download targets the same path, base.apk inside the "apk" subfolder.
        final File outFile = new File(getExternalPrivateDir("apk"), "base.apk");
        // download hands back its response directly, so it runs on a new thread, and every UI
        // change is posted to the main looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AyoResponse response = Httper.getEmitter().download(url, outFile, new ProgressResponseListener() {
                    @Override
                    public void onResponseProgress(final long bytesRead, final long contentLength, final boolean finish) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Float division avoids integer truncation before scaling: 512 of
                                // 2048 bytes gives 0.25 × 100 = 25%.
                                loadingDialog.setTitle("下载中：" + (int) (bytesRead*1f / contentLength*100) + "%");
                                Logs.logCommon("下载进度：%d/%d %s", bytesRead, contentLength, finish ? "完成" : "");
                                // When the finish flag arrives, the dialog closes and the
                                // downloaded file goes to the installer.
                                if(finish){
                                    loadingDialog.dismiss();
                                    InstallUtils.install(App.app, outFile, false);
                                }
                            }
                        });
                    }
                });
                // A non-null failInfo marks a failed download; the dialog is closed on the main
                // thread and a short toast is shown.
                if (response.failInfo != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            Logs.logCommon("下载失败：%s", response.failInfo.reason);
                            Toast.makeText(App.app, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    public static File getExternalPrivateDir(String dirName){
        // Resolves to a folder under the app's external files directory, creating it and any
        // missing parents on first use.
        File   dir  = new File(AppCore.app().getExternalFilesDir(null), dirName); //sd卡/Android/data/包名/files/xxx
        if(!dir.exists()){
            dir.mkdirs();
        }
        return dir;
    }


    //=================== API =======================//
    public static void getVersionInfo(BaseHttpCallback<VersionModel> callback) {

        // GET request with {platform} filled in as "android"; the caller's callback is wrapped in
        // MyHttpCallback along with VersionModel as the result type.
        Httper.submitAnyRequestAsync(Httper.getRequest()
                .actionGet()
                .url("https://update.example/common/version/{platform}")
                .path("platform", "android")
                .callback(new MyHttpCallback<>(callback, VersionModel.class, "版本升级")));
    }

    public static interface Callback{
        /**
         * Receives true when a newer version was found, and false when none was found, the check
         * failed or the user pressed the left button.
         */
        void onFinish(boolean isNewest);
    }
}
