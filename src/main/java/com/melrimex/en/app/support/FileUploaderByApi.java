/*
 * Implements the generic file uploader by sending the file through the platform's own upload API.
 */
package com.melrimex.en.app.support;

import com.melrimex.en.api.CommonApi;
import com.app.core.uploader.FileUploadCallback;
import com.app.core.uploader.FileUploader;

import java.io.File;

import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;

/**
 * 使用平台后台接口上传文件
 */
public class FileUploaderByApi implements FileUploader {
    @Override
    public void upload(String key, File file, FileUploadCallback callback) {
        // The caller's key is handed back unchanged in both outcomes so it can match the result to
        // its request; success carries the response string, failure the code and reason.
        CommonApi.upload(file, new BaseHttpCallback<String>(){
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String s) {
                if(success){
                    callback.onUploadOk(key, s);
                }else{
                    callback.onUploadFail(key, failInfo.code, failInfo.reason);
                }
            }
        });
    }
}
