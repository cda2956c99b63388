package org.torbevo.core;

import android.content.pm.PackageInfo;

import org.torbevo.AppCore;

public class TheApp {

    /** versionCode of the installed app, 0 if it cannot be read. */
    public static int getAppVersionCode() {
        try {
            PackageInfo info = AppCore.app().getPackageManager()
                    .getPackageInfo(AppCore.app().getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
