package org.torbevo;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import org.torbevo.http.HttpUserProxy;

/**
 * Library-wide state: the running Application, the app's names and the HTTP user proxy.
 */
public class AppCore {

    private static final AppCore instance = new AppCore();
    private static Application app;
    private static String appName;
    private static String appNameEn;

    private HttpUserProxy httpUserProxy;

    public static AppCore getDefault() {
        return instance;
    }

    /**
     * The running Application, asked of ActivityThread each time (a host may make a new one; the
     * last one found is kept for when it has none).
     */
    public static Application app() {
        try {
            Application a = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (a != null) app = a;
        } catch (Exception e) {
            if (app == null) throw new IllegalStateException("no running Application", e);
        }
        if (app == null) throw new IllegalStateException("no running Application");
        return app;
    }

    /**
     * @param name   display name
     * @param nameEn short latin name, used in file names and paths
     */
    public static void setAppName(String name, String nameEn) {
        appName = name;
        appNameEn = nameEn;
    }

    public static String getAppNameEn() {
        return appNameEn;
    }

    /** True when the app is built debuggable. */
    public static boolean isDebug() {
        return (app().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public void setHttpUserProxy(HttpUserProxy proxy) {
        this.httpUserProxy = proxy;
    }

    public HttpUserProxy getHttpUserProxy() {
        return httpUserProxy;
    }
}
