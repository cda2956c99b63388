/*
 * Holds the outcome of one request in public fields: a success flag, the parsed data, and failure
 * details.
 */
package com.melrimex.en.api;

import org.torbevo.http.callback.FailInfo;

public class SyncRequestResult<T> {
    public boolean isSuccess;
    public T data;
    public FailInfo failInfo;

    public SyncRequestResult(boolean isSuccess, T data, FailInfo failInfo) {
        this.isSuccess = isSuccess;
        this.data = data;
        this.failInfo = failInfo;
    }
}
