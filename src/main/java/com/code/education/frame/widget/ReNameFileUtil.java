package com.code.education.frame.widget;

import java.io.File;
import java.util.regex.Pattern;

/**
 * Picked photos whose names hold Chinese characters are renamed before the upload.
 */
public class ReNameFileUtil {

    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    public static boolean veryChinese(String str) {
        return str != null && CHINESE.matcher(str).find();
    }

    /**
     * Renames the file in its folder to a name made of the time, keeping the extension; returns
     * the new path, or "false" when the file can't be renamed.
     */
    public static String renameFile(String path) {
        File file = new File(path);
        if (!file.exists() || veryChinese(file.getParent())) {
            return "false";
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String extension = dot < 0 ? "" : name.substring(dot);
        File target = new File(file.getParentFile(), "IMG_" + System.currentTimeMillis() + extension);
        return file.renameTo(target) ? target.getAbsolutePath() : "false";
    }
}
