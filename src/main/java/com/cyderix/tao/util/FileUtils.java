/*
 * Recursive file helpers for the app's cache. deleteFile() and deleteContents() walk a tree depth
 * first, and sizeOf() adds up file lengths recursively. getCacheSize() formats the total of the
 * internal and external cache directories, and clearCache() empties both while keeping the
 * directories themselves.
 */
package com.cyderix.tao.util;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtils {

    /**
     * 删除文件，目录连同其内容一起删除
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // Children are removed first, since File.delete() fails on a non-empty directory.
            deleteContents(file);
        }
        // The result of delete is ignored, so a file that cannot be removed is skipped silently.
        file.delete();
    }

    private static void deleteContents(File dir) {
        // listFiles() returns null on an I/O error or for a non-directory, which is treated as
        // empty.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File child : files) {
                deleteFile(child);
            }
        }
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * 缓存大小（内部与外部缓存目录），如 "12.34KB"；没有缓存时返回空串
     */
    public static String getCacheSize(Context context) {
        // getExternalCacheDir() can be null when external storage is unavailable; sizeOf counts
        // null as 0.
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        if (size <= 0) {
            return "";
        }
        DecimalFormat format = new DecimalFormat("0.00");
        // Example: 12,636 bytes / 1024 = 12.34 gives "12.34KB"; 5,242,880 bytes is 5120 KB, which
        // gives "5.00MB".
        double kb = size / 1024.0;
        if (kb < 1024) {
            return format.format(kb) + "KB";
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return format.format(mb) + "MB";
        }
        return format.format(mb / 1024.0) + "GB";
    }

    /**
     * 清空内部与外部缓存目录
     */
    public static void clearCache(Context context) {
        // Only the contents are deleted; the cache directories stay in place.
        deleteContents(context.getCacheDir());
        File external = context.getExternalCacheDir();
        if (external != null) {
            deleteContents(external);
        }
    }
}
