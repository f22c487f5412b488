/*
 * Walks cache folders recursively to delete their contents or add up their sizes, and formats a
 * byte count as short text with two decimals.
 */
package com.code.education.frame.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the cache folders (settings screen).
 */
public class StorageCleanUtils {

    /**
     * Deletes the files under path; the folder itself too when deleteThisPath.
     */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        if (path == null || path.length() == 0) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    // A child is always deleted itself, so each folder is emptied before its own
                    // delete, which File.delete needs to succeed.
                    deleteFolderFile(child.getAbsolutePath(), true);
                }
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }

    /**
     * Bytes held in the folder and its subfolders.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] files = file.listFiles();
        if (files == null) {
            // listFiles gives null for a plain file or an unreadable folder, so that path's own
            // length counts as its size.
            return file.length();
        }
        for (File child : files) {
            size += child.isDirectory() ? getFolderSize(child) : child.length();
        }
        return size;
    }

    /**
     * A byte count as text: "0K", "12.5KB", "3.2MB", "1.1GB".
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // E.g. 12800 bytes is 12.5 kilobytes, printed as "12.50KB" because round keeps two
            // decimals.
            return round(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return round(megaByte) + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return round(gigaByte) + "GB";
        }
        return round(teraBytes) + "TB";
    }

    private static String round(double value) {
        // Double.toString comes first so the decimal text, not the binary value, is rounded
        // half-up.
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
