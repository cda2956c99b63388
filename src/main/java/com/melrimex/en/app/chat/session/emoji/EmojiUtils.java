/*
 * Extracts every entry of a zip archive into an output directory, first creating that directory
 * and each entry's parent folders. File entries are copied through a 1024-byte buffer. An entry
 * that resolves outside the output directory raises an IOException, which ends the extraction. The
 * archive file is deleted only after every entry has been handled; any IOException is logged
 * instead, and the archive stays in place, possibly with some entries already written.
 */
package com.melrimex.en.app.chat.session.emoji;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 表情相关
 */
public class EmojiUtils {

    public static String unZipFiles(String zipPath, String outputPath) {
        //如果输出目标文件夹不存在，则创建
        File pathFile = new File(outputPath);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }

        File zip = new File(zipPath);
        Log.e("unzip", zip.getName());

        // This flag is set only once the loop finishes without an exception, and it alone decides
        // whether the archive is deleted.
        boolean b = false;
        // 开始解压
        //构建压缩文件流
        ZipFile zipFile = null;
        ZipEntry entry = null;
        String entryName = null;
        String targetFileName = null;
        byte[] buffer = new byte[1024];
        int length;
        String rootPath = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            zipFile = new ZipFile(zip);
            Enumeration<?> entries = zipFile.entries();
            //循环对压缩包里的每一个文件进行解压
            while (entries.hasMoreElements()) {
                entry = ((ZipEntry) entries.nextElement());
                //获取每一个文件名
                entryName = entry.getName();
                in = zipFile.getInputStream(entry);
                targetFileName = outputPath + "/" + entryName;
                // Asterisks in entry names are treated as path separators; for example,
                // "set*a.png" becomes outputPath + "/set/a.png".
                targetFileName = targetFileName.replaceAll("\\*", "/");
                // 不允许条目写到输出目录之外
                if (!new File(targetFileName).getCanonicalPath().startsWith(pathFile.getCanonicalPath() + File.separator)) {
                    throw new IOException("Illegal zip entry: " + entryName);
                }
                // targetFileName always contains the "/" added above, so lastIndexOf never returns
                // -1 here.
                String targetDIR = targetFileName.substring(0, targetFileName.lastIndexOf('/'));

                // 文件夹不存在,创建
                File file = new File(targetDIR);
                if (!file.exists()) {
                    file.mkdirs();
                }

                File targetFile = new File(targetFileName);
                // This check runs after the mkdirs above, so any entry whose path already exists
                // as a directory is skipped and gets no output stream.
                if (targetFile.isDirectory()) {
                    // 根目录只记录一个就可以了
                    if (TextUtils.isEmpty(rootPath)) {
                        rootPath = targetFileName;
                    }
                    continue;
                }
                // 否则就是文件流
                out = new FileOutputStream(targetFileName);
                // The loop copies until read returns -1 at the end of the entry.
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
                out.close();
                in.close();
            }
            b = true;
        } catch (IOException e) {
            Log.e("unzip", e.getMessage());
        } finally {
            // These calls close whatever the loop left open when an exception cut it short; on
            // success they close streams that are already closed, which has no effect.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (b) {
            zip.delete();
            Log.e("unzip", "删除压缩包  " + zip.getName());
        }

        return null;
    }
}
