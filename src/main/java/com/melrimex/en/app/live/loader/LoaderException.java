package com.melrimex.en.app.live.loader;

/**
 * Thrown from DataLoader.loadData to end the load with a failure code and reason.
 */
public class LoaderException extends RuntimeException {
    public final int code;
    public final String reason;

    public LoaderException(int code, String reason) {
        super(reason);
        this.code = code;
        this.reason = reason;
    }
}
