/*
 * Stand-in for the Doodle library's IDoodleListener (cn.hzw.doodle), which no registry serves.
 * Told when the board is ready (laid out) and when save() has drawn its bitmap.
 */
package cn.hzw.doodle;

import android.graphics.Bitmap;

import cn.hzw.doodle.core.IDoodle;

public interface IDoodleListener {
    /** callback, if not null, runs once the bitmap has been stored. */
    void onSaved(IDoodle doodle, Bitmap doodleBitmap, Runnable callback);

    void onReady(IDoodle doodle);
}
