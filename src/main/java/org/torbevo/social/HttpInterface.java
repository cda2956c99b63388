package org.torbevo.social;

import java.io.File;

/**
 * Network access the app lends to the social library; both calls block the calling thread.
 */
public interface HttpInterface {
    File download(String url, String targetPath);

    String requestGet(String url);
}
