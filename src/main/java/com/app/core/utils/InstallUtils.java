package com.app.core.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.github.dralarel.support.AppSupport;

import java.io.File;

/**
 * Hands a downloaded APK to the system installer.
 */
public class InstallUtils {

    /**
     * Opens the installer for apk. From Android 7 the file goes out as a content uri of the app's
     * FileProvider (authority AppSupport.fileProvider). With exitApp the app's process ends once
     * the installer is started, for updates that may not be skipped. False when no installer
     * could be started.
     */
    public static boolean install(Context context, File apk, boolean exitApp) {
        if (apk == null || !apk.exists()) return false;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, AppSupport.fileProvider, apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        if (exitApp) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        return true;
    }
}
