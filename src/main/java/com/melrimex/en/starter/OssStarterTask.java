/*
 * Starter step for object storage and file upload. It gives OssServer an HTTP adapter backed by
 * the Httper emitter, then initialises OSS with an access key id, a key secret and a regional
 * endpoint. Last, it sets MyFileUploader to upload through FileUploaderByApi.
 */
package com.melrimex.en.starter;

import android.app.Application;

import com.melrimex.en.api.Httper;
import com.melrimex.en.app.support.FileUploaderByApi;
import com.app.core.oss.OssHttpInterface;
import com.app.core.oss.OssServer;
import com.app.core.uploader.MyFileUploader;

import java.io.File;

import org.torbevo.AssocArray;
import org.torbevo.http.callback.ProgressResponseListener;
import org.torbevo.starter.StarterCallback;
import org.torbevo.starter.StarterTask;

public class OssStarterTask extends StarterTask {

    public static final OssStarterTask INSTANCE = new OssStarterTask(null);

    public OssStarterTask(AssocArray array) {
        super(array);
    }

    @Override
    protected void doTask(Application app, StarterCallback callback) {
        OssServer.setHttpInterface(new OssHttpInterface() {
            @Override
            public File download(String url, String targetPath) {
                // Download progress is ignored. The method returns a File for targetPath without
                // checking the download's result, so callers should check that the file exists.
                Httper.getEmitter().download(url, new File(targetPath), new ProgressResponseListener() {
                    @Override
                    public void onResponseProgress(long bytesRead, long contentLength, boolean done) {

                    }
                });
                return new File(targetPath);
            }

            @Override
            public String requestGet(String url) {
                // Runs a GET through fireSync and returns the data field of the response.
                return Httper.getEmitter().fireSync(Httper.getRequest().actionGet().url(url)).data;
            }
        });
        OssServer.initOSS("YOUR_OSS_ACCESS_KEY_ID", "YOUR_OSS_ACCESS_KEY_SECRET", "http://oss-cn-beijing.aliyuncs.com");
        MyFileUploader.getDefault().setUploader(new FileUploaderByApi());
        callback.onFinish("", true, null, null);
    }
}
