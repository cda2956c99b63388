package org.torbevo.http;

import org.torbevo.http.callback.FailInfo;

/**
 * Outcome of a synchronous request: the body text, or failInfo (null on success).
 */
public class AyoResponse {
    public String data;
    public FailInfo failInfo;

    public AyoResponse(String data, FailInfo failInfo) {
        this.data = data;
        this.failInfo = failInfo;
    }
}
