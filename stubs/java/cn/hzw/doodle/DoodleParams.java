/*
 * Stand-in for the Doodle library's DoodleParams (cn.hzw.doodle), which no registry serves.
 * The settings a doodle screen starts with; passed between screens as a Serializable extra.
 */
package cn.hzw.doodle;

import android.app.Activity;

import java.io.Serializable;

import cn.hzw.doodle.core.IDoodle;

public class DoodleParams implements Serializable {
    public enum DialogType {
        SAVE, CLEAR_ALL, COLOR_PICKER
    }

    /** Lets an app show its own dialog instead of the screen's; onShow returns true if it did. */
    public interface DialogInterceptor {
        boolean onShow(Activity activity, IDoodle doodle, DialogType dialogType);
    }

    private static DialogInterceptor sDialogInterceptor;

    public boolean mIsFullScreen;
    /** The image to draw on. */
    public String mImagePath;
    /** Where save() stores the picture: a file, or a folder if mSavePathIsDir; empty for the default. */
    public String mSavePath;
    public boolean mSavePathIsDir;
    /** Pen size as a multiple of the board's unit size; used when greater than 0. */
    public float mPaintUnitSize;
    /** Pen size in pixels; used when mPaintUnitSize gives none. */
    public float mPaintPixelSize;
    public int mPaintColor = 0xffff0000;
    /** Magnifier scale; 0 or less turns the magnifier off. */
    public float mZoomerScale;
    public boolean mSupportScaleItem = true;
    public boolean mOptimizeDrawing;
    public float mMinScale = 0.25f;
    public float mMaxScale = 5f;
    /** Delay in ms before the tool panel hides on touch and shows again after it; 0 or less keeps it. */
    public long mChangePanelVisibilityDelay = 800;

    public static DialogInterceptor getDialogInterceptor() {
        return sDialogInterceptor;
    }
}
