/*
 * Reports an upload's progress and its outcome: server name and URL on success, a code on failure.
 */
package com.app.core.uploader;

public interface FileUploadCallback {
    void onUploadOk(String serverFileName, String serverUrl);
    void onUploadFail(String localFileName, int errorCode, String message);
    void updateProgress(String localFileName, double progress);
}
