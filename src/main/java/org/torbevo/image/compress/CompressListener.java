/*
 * Callback for one compression: the new path on success, or the failure.
 */
package org.torbevo.image.compress;

public interface CompressListener {
    void onSuccess(String newPath);
    void onError(CompressException e);
}
