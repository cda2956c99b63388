package org.torbevo.http.callback;

/**
 * Why a request failed. code: the HTTP status when the server answered, else negative
 * (-1: no answer, the IOException in e). reason: the answer's body, or a message.
 */
public class FailInfo {
    public int code;
    public String reason;
    public Throwable e;

    public FailInfo(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }
}
