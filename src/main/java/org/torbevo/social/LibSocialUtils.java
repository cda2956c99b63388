package org.torbevo.social;

import android.app.Application;

/**
 * Holds the application and the network access the social library uses.
 */
public class LibSocialUtils {
    private static Application app;
    private static HttpInterface http;

    public static void init(Application application, HttpInterface httpInterface) {
        app = application;
        http = httpInterface;
    }

    public static HttpInterface http() {
        return http;
    }
}
