package org.torbevo.http.callback;

import org.torbevo.http.AyoRequest;

/**
 * Result of a request, on the main thread for async requests.
 *
 * @param <T> the type the response is turned into
 */
public abstract class BaseHttpCallback<T> {

    /**
     * @param success  true when the request got an answer in 2xx
     * @param failInfo why it failed; null on success
     * @param resp     the response (raw body text for the emitter's own callbacks); null on failure
     */
    public abstract void onFinish(AyoRequest request, boolean success, FailInfo failInfo, T resp);
}
