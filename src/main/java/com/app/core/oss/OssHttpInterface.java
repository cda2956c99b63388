package com.app.core.oss;

import java.io.File;

/**
 * The app's own HTTP stack, handed to the OSS layer by the app at start-up.
 */
public interface OssHttpInterface {
    /** Downloads url to targetPath and returns that file. */
    File download(String url, String targetPath);

    /** Synchronous GET; returns the response body. */
    String requestGet(String url);
}
