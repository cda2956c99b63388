/*
 * Holds process-wide static references to the Application, the build flags and each pluggable
 * support implementation, so library code can reach them without passing objects around. Callers
 * fill it once through init and the setters, and readers use the public static fields directly.
 */
package com.github.dralarel.support;

import android.app.Application;

/**
 * 应用层的支持接口
 */
public class AppSupport {
    public static Application app;
    public static boolean debug;
    public static String fileProvider;
    /**
     * Each support field stays null until its setter runs or it is assigned directly, and nothing
     * here checks for null, so this setup has to happen before any reader uses it.
     */
    public static EventBusSupport eventBusSupport;
    public static ImageLoaderSupport imageLoaderSupport;
    public static JsonSupport jsonSupport;
    public static StatusBaSupport statusBaSupport;
    public static ToastSupport toastSupport;
    public static UserSupport userSupport;
    public static LogSupport logSupport;
    public static String appName;

    /**
     * Only stores these four values and installs no support objects.
     */
    public static void init(Application app, String appName, boolean debug, String fileProvider) {
        AppSupport.app = app;
        AppSupport.appName = appName;
        AppSupport.debug = debug;
        AppSupport.fileProvider = fileProvider;
    }

    public static void setEventBusSupport(EventBusSupport eventBusSupport) {
        AppSupport.eventBusSupport = eventBusSupport;
    }

    public static void setImageLoaderSupport(ImageLoaderSupport imageLoaderSupport) {
        AppSupport.imageLoaderSupport = imageLoaderSupport;
    }

    public static void setJsonSupport(JsonSupport jsonSupport) {
        AppSupport.jsonSupport = jsonSupport;
    }

    public static void setStatusBaSupport(StatusBaSupport statusBaSupport) {
        AppSupport.statusBaSupport = statusBaSupport;
    }

    public static void setToastSupport(ToastSupport toastSupport) {
        AppSupport.toastSupport = toastSupport;
    }

    public static void setLogSupport(LogSupport logSupport) {
        AppSupport.logSupport = logSupport;
    }
}
