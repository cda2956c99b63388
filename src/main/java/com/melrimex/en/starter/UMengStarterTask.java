/*
 * Starter step that initialises UMeng analytics with the key from Urls.umeng, channel "default"
 * and the phone device type, then switches page tracking to automatic collection.
 */
package com.melrimex.en.starter;

import android.app.Application;

import com.melrimex.en.Urls;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.torbevo.AssocArray;
import org.torbevo.starter.StarterCallback;
import org.torbevo.starter.StarterTask;

public class UMengStarterTask extends StarterTask {

    public static final UMengStarterTask INSTANCE = new UMengStarterTask(null);

    public UMengStarterTask(AssocArray array) {
        super(array);
    }

    @Override
    protected void doTask(Application app, StarterCallback callback) {
        // The final null is the push secret argument, so no push secret is supplied.
        UMConfigure.init(app, Urls.umeng, "default", UMConfigure.DEVICE_TYPE_PHONE, null);
        // AUTO mode lets the SDK record Activity pages on its own, without manual page start and
        // end calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        callback.onFinish("", true, null, null);
    }
}
