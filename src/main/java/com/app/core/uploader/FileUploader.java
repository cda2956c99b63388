/*
 * Uploads a local file, reporting progress and outcome through the given callback.
 */
package com.app.core.uploader;

import java.io.File;

public interface FileUploader {
    void upload(String localFileName, File file, FileUploadCallback callback);
}
