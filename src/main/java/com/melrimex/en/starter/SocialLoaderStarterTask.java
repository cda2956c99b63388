/*
 * Starter step for third-party sharing and payment. It sets the WeChat app id and platform info,
 * plus the QQ app id, on SocialCenter. It initialises LibSocialUtils with an HTTP adapter backed
 * by Httper, and gives PayCenter the WeChat app id.
 */
package com.melrimex.en.starter;

import android.app.Application;

import com.melrimex.en.api.Httper;

import java.io.File;

import org.torbevo.AssocArray;
import org.torbevo.http.callback.ProgressResponseListener;
import org.torbevo.pay.PayCenter;
import org.torbevo.social.HttpInterface;
import org.torbevo.social.LibSocialUtils;
import org.torbevo.social.SocialCenter;
import org.torbevo.social.SocialLogger;
import org.torbevo.starter.StarterCallback;
import org.torbevo.starter.StarterTask;

public class SocialLoaderStarterTask extends StarterTask {

    public static final SocialLoaderStarterTask INSTANCE = new SocialLoaderStarterTask(null);

    public SocialLoaderStarterTask(AssocArray array) {
        super(array);
    }

    @Override
    protected void doTask(Application app, StarterCallback callback) {
        SocialCenter.getDefault().setAppIdWx("YOUR_WX_APP_ID");
        // "snsapi_userinfo" is the WeChat OAuth scope that asks for the user's profile, not just
        // the openid.
        SocialCenter.getDefault().setPlatformInfoWx("YOUR_WX_APP_SECRET", "YOUR_WX_PLATFORM_APP_ID", "snsapi_userinfo");
        SocialCenter.getDefault().setAppIdQQ("YOUR_QQ_APP_ID");

        LibSocialUtils.init(app, new HttpInterface() {
            @Override
            public File download(String url, String targetPath) {
                // Unlike the OSS adapter, this one logs download progress as
                // bytesRead/contentLength and logs the data field of the result. It still returns
                // a File for targetPath whatever the outcome.
                SocialLogger.e("share", "下载完成：" + Httper.getEmitter().download(url, new File(targetPath), new ProgressResponseListener() {
                    @Override
                    public void onResponseProgress(long bytesRead, long contentLength, boolean done) {
                        SocialLogger.i("share", "图片下载：" + bytesRead + "/" + contentLength);
                    }
                }).data);

                return new File(targetPath);
            }

            @Override
            public String requestGet(String url) {
                return Httper.getEmitter().fireSync(Httper.getRequest().actionGet().url(url)).data;
            }
        });
        // PayCenter gets the same WeChat app id string that SocialCenter got.
        PayCenter.getDefault().setWXInfo("YOUR_WX_APP_ID");
        callback.onFinish("", true, null, null);
    }
}
