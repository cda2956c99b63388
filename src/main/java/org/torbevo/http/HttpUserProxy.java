package org.torbevo.http;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The app's hooks into the OkHttp worker, set with AppCore.setHttpUserProxy.
 */
public interface HttpUserProxy {
    /** Called once per client the worker builds (interceptors and the like). */
    void handleOkHttpBuilder(OkHttpClient.Builder builder);

    /** Called for every request, before it is built. */
    void handleCommonHeaderAndParameters(Request.Builder builder);
}
