package com.app.core;

import com.app.core.oss.OssUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.torbevo.AppCore;
import org.torbevo.core.Lang;

public class MyOss {

    /**
     * {appName}/debug/{module}/{userId}/{date}/{tag}/{filename} = text
     * @param userId 未登录时为no_login
     * @param module 模块名称
     * @param tag 随便，就是个tag
     * @param filename 文件名
     * @param text 文本内容
     */
    public static void debugToOssFile(String userId, String module, String tag, String filename, Object text){
        // Without a user id the path segment becomes "no_login".
        userId = Lang.snull(userId, "no_login");
        String path;
        try {
            path = String.format("%s/debug/%s/%s/%s/%s/%s",
                    AppCore.getAppNameEn(), module, userId, OssUtils.getCurrentDateForFilename(),tag, filename);
            Logs.logCommon("上报oss日志：%s", path);
            boolean ret = OssUtils.debugToOssFile(path, text);
            Logs.logCommon("上报oss日志：是否成功--%s, %s", ret+"", path);
        }catch (Throwable t){
            Logs.logCommonError(t, "上报oss日志出错");
        }
    }

    /**
     * Failures here reach the caller as false or an exception; the overload below returns null.
     */
    public static boolean uploadFile(String unixPath, File file) {
        return OssUtils.uploadFileToBucket("sample-public", unixPath, file);
    }

    public static String uploadFile(String module, String fileName, File file) {
        // For example, module "avatar" and fileName "a.jpg" give "android/avatar/yyyyMMdd/a.jpg".
        String unixPath = String.format("android/%s/%s/%s", module, getTodayStr(), fileName);
        try {
            if (OssUtils.uploadFileToBucket("sample-public", unixPath, file)) return unixPath;
        }catch (Throwable t){
            Logs.logCommonError(t, "上传文件错误");
        }
        // null when the upload failed.
        return null;
    }

    private static String getTodayStr(){
        SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");
        return s.format(new Date());
    }
}
