/*
 * Reports once, with a flag, that an asynchronous pull has finished.
 */
package com.melrimex.en.app.support;

public interface PullFinishCallback {
    void onFinish(boolean flag);
}
