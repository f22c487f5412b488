package com.code.education.business.test.drawingboard.utilityclass;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * Bitmap helpers of the drawing board.
 */
public class BitmapUtils {

    /**
     * The image that a picker's result points at, or null when it can't be read.
     */
    public static Bitmap getBitmapPathFromData(Intent data, Context context) {
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
