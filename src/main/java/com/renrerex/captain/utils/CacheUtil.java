/*
 * Adds up the bytes in the internal and external cache folders recursively and reports the total
 * with one decimal in KB, MB or GB. Clearing deletes everything inside both folders but keeps the
 * folders themselves.
 */
package com.renrerex.captain.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/** Size and clearing of the app's cache folders (internal and external). */
public class CacheUtil {

    /** e.g. "0K", "12.0KB", "1.2MB". */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        // For example, 1,536,000 bytes gives 1500.0 KB. That is at least 1024, so it becomes 1.46
        // MB, shown as "1.5MB". Under 1024 bytes gives "0K".
        double kb = size / 1024.0;
        if (kb < 1) {
            return "0K";
        }
        if (kb < 1024) {
            // Locale.US keeps "." as the decimal separator on every device.
            return String.format(Locale.US, "%.1fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.1fMB", mb);
        }
        return String.format(Locale.US, "%.1fGB", mb / 1024);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        // The external cache dir is null when there is no external storage, and it then counts as
        // 0.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // A directory's children go first because File.delete does not remove a non-empty
            // directory.
            if (f.isDirectory()) {
                deleteContents(f);
            }
            f.delete();
        }
    }
}
