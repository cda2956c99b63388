/*
 * Holds a size limit for written log files: 500 × 1024 = 512000 bytes.
 */
package com.app.core.log;

public class MyLogConstant {

    /**
     * 写入文件时每个文件最大的大小
     * 单位是字节
     */
    public static final int MAX_BYTES = (1 * 500 * 1024);
}
