package com.code.education.frame.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.code.education.frame.app.WorkApplication;

import java.io.File;

/**
 * The folder that Luban writes compressed pictures to, before they are uploaded.
 */
public class ComLuban {

    public static String getPath() {
        WorkApplication app = WorkApplication.getInstance();
        File base = app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir();
        File dir = new File(base, "luban");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Tells the media scanner about the compressed pictures, so the gallery lists them by their
     * absolute paths.
     */
    public static void toABsoulute(Activity activity) {
        File[] files = new File(getPath()).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
    }
}
