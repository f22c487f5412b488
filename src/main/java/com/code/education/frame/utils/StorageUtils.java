package com.code.education.frame.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's cache folder (image cache, downloads); the per-user folders lie beside it.
 */
public class StorageUtils {

    public static File getCacheDirectory(Context context) {
        return com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(context);
    }
}
