/*
 * Holds one process-wide FileUploader slot, created lazily by the holder class, that callers set
 * and read; it stays null until setUploader is called.
 */
package com.app.core.uploader;

public class MyFileUploader {
    private FileUploader uploader;

    private MyFileUploader(){}

    private static final class UploaderHolder{private static final MyFileUploader instance = new MyFileUploader();}

    public static MyFileUploader getDefault(){
        return UploaderHolder.instance;
    }

    public void setUploader(FileUploader uploader){
        this.uploader = uploader;
    }

    public FileUploader getUploader(){
        return uploader;
    }
}
