/*
 * Collects, in two public lists, the paths of files that compressed successfully and of those that
 * failed.
 */
package org.torbevo.image.compress;

import java.util.ArrayList;

public class CompressResult {
    // 成功压缩的文件的路径
    public ArrayList<String> mSuccessPaths = new ArrayList<String>();

    // 压缩失败的文件的路径
    public ArrayList<String> mExceptionPaths = new ArrayList<String>();
}
