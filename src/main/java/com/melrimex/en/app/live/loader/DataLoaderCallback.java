package com.melrimex.en.app.live.loader;

import org.torbevo.http.callback.FailInfo;

/**
 * Called on the main thread: data on success, failInfo on failure.
 */
public interface DataLoaderCallback<D> {
    void onLoad(boolean success, D data, FailInfo failInfo);
}
