/*
 * Walks the internal cache folder, and the external one while external storage is mounted, either
 * summing file sizes recursively or deleting everything inside them. The cache folders themselves
 * are kept.
 */
package com.melrimex.en.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's caches (internal and external cache folders).
 */
public class DataCleanManager {

    /** Total cache size as "0K", "12.5KB", "3.2MB", ... */
    public static String getTotalCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir());
        // External storage that isn't mounted is left out instead of being read.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += sizeOf(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static long sizeOf(File f) {
        if (f == null || !f.exists()) return 0;
        if (f.isFile()) return f.length();
        long s = 0;
        File[] list = f.listFiles();
        // listFiles returns null for an unreadable folder, which then counts as 0.
        if (list != null) for (File c : list) s += sizeOf(c);
        return s;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) return;
        File[] list = dir.listFiles();
        if (list == null) return;
        for (File c : list) {
            if (c.isDirectory()) deleteContents(c);
            // Children are emptied first, because a folder must be empty before it can be deleted;
            // failed deletions are not reported.
            c.delete();
        }
    }

    private static String formatSize(long size) {
        // Binary units with one decimal: 500 bytes gives 0K, 1536 gives 1.5KB, and 5,242,880 gives
        // 5.0MB.
        double kb = size / 1024.0;
        if (kb < 1) return "0K";
        if (kb < 1024) return String.format(Locale.US, "%.1fKB", kb);
        double mb = kb / 1024;
        if (mb < 1024) return String.format(Locale.US, "%.1fMB", mb);
        return String.format(Locale.US, "%.1fGB", mb / 1024);
    }
}
