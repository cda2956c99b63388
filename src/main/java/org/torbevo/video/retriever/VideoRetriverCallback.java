package org.torbevo.video.retriever;

/**
 * Called on the main thread; on failure info is null and exception says why (may be null).
 */
public interface VideoRetriverCallback {
    void onRetriveFinish(boolean isSuccess, VideoInfo info, Exception exception);
}
