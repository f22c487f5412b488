package com.code.education.frame.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Reading and shrinking pictures.
 */
public class BitmapUtil {

    /**
     * Reads the picture at path, sampled down to about the given size.
     */
    public static Bitmap ReadBitmapByPath(Context context, String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes a copy of the picture at most 1280 pixels wide or high, as JPEG, to the cache, and
     * returns its path; the given path when it can't be read.
     */
    public static String compressImage(String filePath) {
        Bitmap bitmap = ReadBitmapByPath(null, filePath, 1280, 1280);
        if (bitmap == null) {
            return filePath;
        }
        File out = new File(ComLuban.getPath(), "compress_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return filePath;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static int sampleSize(int outWidth, int outHeight, int width, int height) {
        int sample = 1;
        if (width <= 0 || height <= 0) {
            return sample;
        }
        while (outWidth > width * sample || outHeight > height * sample) {
            sample *= 2;
        }
        return sample;
    }
}
