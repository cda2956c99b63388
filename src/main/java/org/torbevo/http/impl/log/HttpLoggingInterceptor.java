/*
 * Logs each call through the supplied Logger: one line before the request is sent, then either a
 * failure line carrying the IOException or a line with status code, reason phrase, URL and elapsed
 * time. The IOException is rethrown and the response is returned unchanged, so the chain behaves
 * as it would without the interceptor.
 */
package org.torbevo.http.impl.log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each call's request line and its answer's status and time through a Logger.
 */
public class HttpLoggingInterceptor implements Interceptor {

    public interface Logger {
        void log(String message);
    }

    private final Logger logger;

    public HttpLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        logger.log("--> " + request.method() + " " + request.url());
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log("<-- HTTP FAILED: " + e);
            throw e;
        }
        // Nanoseconds divided by 1,000,000 with truncation, so 2,999,999 ns is logged as 2ms.
        long ms = (System.nanoTime() - start) / 1000000;
        logger.log("<-- " + response.code() + " " + response.message() + " " + request.url() + " (" + ms + "ms)");
        return response;
    }
}
