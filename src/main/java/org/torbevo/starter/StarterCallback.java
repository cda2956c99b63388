/*
 * Reports the outcome of one task or of the whole run, with optional config and error.
 */
package org.torbevo.starter;

import javax.annotation.Nullable;

import org.torbevo.AssocArray;

public interface StarterCallback {
    void onFinish(String msg, boolean success, @Nullable AssocArray config, @Nullable Throwable e);
}
