/*
 * Starter step that fills the pluggable service slots of AppSupport with this app's own utilities.
 * After AppSupport.init it installs adapters that send JSON work to JsonUtils, events to
 * AppUtils.postEvent, image loading to Glides, logging to Logs, status-bar styling to AppUI and
 * long toasts to Toaster. Each adapter only forwards calls, so the support library behaves the way
 * these app utilities do. The image adapter also turns the separate success and failure callbacks
 * of Glides into the single ImageLoadCallback form.
 */
package com.melrimex.en.starter;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.melrimex.en.App;
import com.melrimex.en.AppUI;
import com.melrimex.en.AppUtils;
import com.app.core.Logs;
import com.app.core.prompt.Toaster;
import com.github.dralarel.support.AppSupport;
import com.github.dralarel.support.EventBusSupport;
import com.github.dralarel.support.ImageLoadCallback;
import com.github.dralarel.support.ImageLoaderSupport;
import com.github.dralarel.support.JsonSupport;
import com.github.dralarel.support.LogSupport;
import com.github.dralarel.support.StatusBaSupport;
import com.github.dralarel.support.ToastSupport;

import java.util.List;

import org.torbevo.AssocArray;
import org.torbevo.JsonUtils;
import org.torbevo.glide.Glides;
import org.torbevo.starter.StarterCallback;
import org.torbevo.starter.StarterTask;

public class AppSupportTask extends StarterTask {

    public static final AppSupportTask INSTANCE = new AppSupportTask(null);

    public AppSupportTask(AssocArray array) {
        super(array);
    }

    @Override
    protected void doTask(Application app, StarterCallback callback) {
        AppSupport.init(app, "tata", true, App.getFileProvider());
        // Uses the pretty-printing variant, so serialized output is indented multi-line text
        // rather than compact JSON.
        AppSupport.setJsonSupport(new JsonSupport() {
            @Override
            public String toJson(Object obj) {
                return JsonUtils.toJsonPretty(obj);
            }

            @Override
            public <T> List<T> parseList(String json, Class<T> clazz) {
                return JsonUtils.parseList(json, clazz);
            }

            @Override
            public <T> T parse(String json, Class<T> clazz) {
                return JsonUtils.parse(json, clazz);
            }
        });
        AppSupport.setEventBusSupport(new EventBusSupport() {
            @Override
            public void post(String traceId, Object event) {
                // traceId is dropped; only the event object is posted.
                AppUtils.postEvent(event);
            }
        });
        AppSupport.setImageLoaderSupport(new ImageLoaderSupport() {
            @Override
            public void setImageUri(Activity act, ImageView it, String url) {
                // The three-argument form delegates to the four-argument form with a callback that
                // ignores the result, so both forms share one Glides call.
                setImageUri(act, it, url, new ImageLoadCallback() {
                    @Override
                    public void onImageLoadFinish(boolean success, Exception e, ImageView iv, String url, Bitmap bitmap) {

                    }
                });
            }

            @Override
            public void setImageUri(Activity act, ImageView it, String url, ImageLoadCallback imageLoadCallback) {
                Glides.setImageUri(act, it, url, new Glides.ImageLoadCallback() {
                    @Override
                    public void onSuccess(String url, ImageView view, Bitmap bitmap) {
                        // On success the callback gets (true, null, view, url, bitmap), where view
                        // is the one Glides reports, not the captured ImageView.
                        imageLoadCallback.onImageLoadFinish(true, null, view, url, bitmap);
                    }

                    @Override
                    public void onFail(@Nullable Throwable e) {
                        // The Throwable is wrapped in a RuntimeException, so the callback always
                        // receives a non-null Exception even when e is null. The captured
                        // ImageView and a null bitmap are passed.
                        imageLoadCallback.onImageLoadFinish(false, new RuntimeException(e), it, url, null);
                    }
                });
            }
        });
        AppSupport.setLogSupport(new LogSupport() {
            @Override
            public void log(String msg) {
                Logs.logCommon(msg);
            }
        });
        AppSupport.setStatusBaSupport(new StatusBaSupport() {
            @Override
            public void setStatusBarByTheme(Activity act, boolean night) {
                AppUI.handleStatusBar(act, night);
            }

            @Override
            public void setCustomTitleBar(Activity act, View titleView) {

            }
        });
        AppSupport.setToastSupport(new ToastSupport() {
            @Override
            public void toastLong(String msg) {
                Toaster.toastLong(msg);
            }
        });
        callback.onFinish("", true, null, null);
    }
}
