package org.torbevo.http.callback;

public interface ProgressResponseListener {
    /**
     * @param contentLength -1 when the server does not say
     * @param done          true on the last call, when everything is read
     */
    void onResponseProgress(long bytesRead, long contentLength, boolean done);
}
