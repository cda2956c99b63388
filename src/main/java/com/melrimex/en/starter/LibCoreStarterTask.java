/*
 * Starter step for core library setup. It sets the app's display name and short name on AppCore,
 * installs an HTTP hook that adds a Stetho network interceptor to each OkHttp builder it receives,
 * and initialises the crash handler with the application.
 */
package com.melrimex.en.starter;

import android.app.Application;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.torbevo.AppCore;
import org.torbevo.AssocArray;
import org.torbevo.http.HttpUserProxy;
import org.torbevo.log.CrashHandler;
import org.torbevo.starter.StarterCallback;
import org.torbevo.starter.StarterTask;

public class LibCoreStarterTask extends StarterTask {

    public static final LibCoreStarterTask INSTANCE = new LibCoreStarterTask(null);

    public LibCoreStarterTask(AssocArray array) {
        super(array);
    }

    @Override
    protected void doTask(Application app, StarterCallback callback) {
        AppCore.setAppName("企鹅英语", "qie");
        AppCore.getDefault().setHttpUserProxy(new HttpUserProxy() {
            @Override
            public void handleOkHttpBuilder(OkHttpClient.Builder builder) {
                // As a network interceptor rather than an application interceptor, Stetho sees
                // each request as it actually goes over the network, redirects included.
                builder.addNetworkInterceptor(new StethoInterceptor());
            }

            // Request builders are left unchanged; no common headers or parameters are added.
            @Override
            public void handleCommonHeaderAndParameters(Request.Builder builder) {
            }
        });
        CrashHandler.getInstance().init(app);
        callback.onFinish("", true, null, null);
    }
}
