package org.torbevo.http;

import java.io.File;

import org.torbevo.http.callback.ProgressResponseListener;

/**
 * Runs the requests an HttpEmitter fires, e.g. impl.OkHttp3Worker.
 */
public interface HttpWorker {

    /** Runs on the worker's threads; the request's callback gets the result on the main thread. */
    void fire(HttpEmitter emitter, AyoRequest request);

    /** Runs on the calling thread. */
    AyoResponse fireSync(HttpEmitter emitter, AyoRequest request);

    /** GET url into target on the calling thread; data is the file's path on success. */
    AyoResponse download(HttpEmitter emitter, String url, File target, ProgressResponseListener listener);

    /** Cancels running and waiting calls with this tag. */
    void cancelAll(String tag);
}
