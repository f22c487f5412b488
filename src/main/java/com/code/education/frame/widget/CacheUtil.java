package com.code.education.frame.widget;

import com.code.education.frame.utils.StorageCleanUtils;

/**
 * Sizes of downloaded files as text.
 */
public class CacheUtil {

    /**
     * A byte count as text, e.g. "3.20MB".
     */
    public static String getFormatSize(double size) {
        return StorageCleanUtils.getFormatSize(size);
    }
}
