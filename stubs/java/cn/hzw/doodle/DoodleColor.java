/*
 * Stand-in for the Doodle library's DoodleColor (cn.hzw.doodle), which no registry serves.
 * A plain colour, or a bitmap to paint with. The plain board has no mosaic levels.
 */
package cn.hzw.doodle;

import android.graphics.Bitmap;

import cn.hzw.doodle.core.IDoodleColor;

public class DoodleColor implements IDoodleColor {
    public enum Type {
        COLOR, BITMAP
    }

    private final Type type;
    private final int color;
    private final Bitmap bitmap;

    public DoodleColor(int color) {
        this.type = Type.COLOR;
        this.color = color;
        this.bitmap = null;
    }

    public DoodleColor(Bitmap bitmap) {
        this.type = Type.BITMAP;
        this.color = 0;
        this.bitmap = bitmap;
    }

    public Type getType() {
        return type;
    }

    public int getColor() {
        return color;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getLevel() {
        return 0;
    }

    @Override
    public DoodleColor copy() {
        return type == Type.COLOR ? new DoodleColor(color) : new DoodleColor(bitmap);
    }
}
