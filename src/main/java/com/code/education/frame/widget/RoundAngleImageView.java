/*
 * Cuts the picture drawn by ImageView.onDraw to a rounded rectangle the size of the view, with 6
 * dp corners.
 */
package com.code.education.frame.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView with rounded corners (pictures of courses, heads, materials).
 */
public class RoundAngleImageView extends ImageView {

    private final float radius;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 6 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The path is rebuilt on each draw, so it follows size changes; save and restoreToCount
        // keep the clip from reaching anything drawn later.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
