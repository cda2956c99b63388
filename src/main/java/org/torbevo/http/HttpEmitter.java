package org.torbevo.http;

import java.io.File;

import org.torbevo.http.callback.ProgressResponseListener;

/**
 * Fires AyoRequests through its worker with its timeouts (milliseconds).
 */
public class HttpEmitter {

    private long connectionTimeout = 10000;
    private long writeTimeout = 10000;
    private long readTimeout = 10000;
    private HttpWorker worker;

    public static HttpEmitter newEmitter() {
        return new HttpEmitter();
    }

    public HttpEmitter connectionTimeout(long ms) {
        connectionTimeout = ms;
        return this;
    }

    public HttpEmitter writeTimeout(long ms) {
        writeTimeout = ms;
        return this;
    }

    public HttpEmitter readTimeout(long ms) {
        readTimeout = ms;
        return this;
    }

    public HttpEmitter worker(HttpWorker worker) {
        this.worker = worker;
        return this;
    }

    public long getConnectionTimeout() {
        return connectionTimeout;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    /** Asynchronous; the request's callback gets the outcome on the main thread. */
    public void fire(AyoRequest request) {
        worker.fire(this, request);
    }

    /** Synchronous, on the calling thread; the request's callback is not called. */
    public AyoResponse fireSync(AyoRequest request) {
        return worker.fireSync(this, request);
    }

    /** Synchronous download of url into target, reporting progress on the calling thread. */
    public AyoResponse download(String url, File target, ProgressResponseListener listener) {
        return worker.download(this, url, target, listener);
    }

    public void cancelAll(String tag) {
        worker.cancelAll(tag);
    }
}
