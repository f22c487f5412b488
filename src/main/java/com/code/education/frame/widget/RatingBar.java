/*
 * Measures itself as five stars in a row. It draws each star grey, then overlays the lit part in
 * gold, clipped to the mark. Each down, move and up touch is mapped to a mark in half steps. The
 * mark starts at five and is the state shared by touch and drawing; the listener hears only real
 * changes.
 */
package com.code.education.frame.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars to give a mark in half stars (0.5 to 5) by tapping or dragging; the listener gets
 * the mark and the number of stars lit.
 */
public class RatingBar extends View {

    public interface OnStarChangeListener {
        /**
         * number is the mark rounded up, so a mark of 2.5 gives 3.
         */
        void OnStarChanged(float mark, int number);
    }

    private static final int STARS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final float starSize;
    private final float spacing;
    private float mark = STARS;
    private OnStarChangeListener onStarChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        starSize = 28 * density;
        spacing = 8 * density;
    }

    public void setOnStarChangeListener(OnStarChangeListener onStarChangeListener) {
        this.onStarChangeListener = onStarChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five 28 dp stars and four 8 dp gaps make 172 dp plus padding; resolveSize lets the
        // parent's limits win.
        int width = (int) (STARS * starSize + (STARS - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float x = event.getX() - getPaddingLeft();
            // Each star plus the gap after it is one step, split in halves and rounded up. With 36
            // dp per step, a touch 50 dp past the left padding gives ceil(2.78) = 3 halves, a mark
            // of 1.5.
            float halves = (float) Math.ceil(x / (starSize + spacing) * 2);
            // Touches left of the stars clamp to 0.5 and touches right of them clamp to 5, so a
            // touch never sets the mark to zero.
            float newMark = Math.max(0.5f, Math.min(STARS, halves / 2));
            // Marks are always whole halves, so this exact comparison treats a move within the
            // same half as no change and skips the redraw and callback.
            if (newMark != mark) {
                mark = newMark;
                invalidate();
                if (onStarChangeListener != null) {
                    onStarChangeListener.OnStarChanged(mark, (int) Math.ceil(mark));
                }
            }
            // Consuming the down event keeps the move and up events of the drag coming here.
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < STARS; i++) {
            float left = getPaddingLeft() + i * (starSize + spacing);
            buildStar(left, getPaddingTop());
            paint.setColor(0xFFDDDDDD);
            canvas.drawPath(star, paint);
            // How much of star i to light, from 0 to 1: a mark of 2.5 lights stars 0 and 1 fully
            // and half of star 2.
            float lit = Math.min(1, Math.max(0, mark - i));
            if (lit > 0) {
                int save = canvas.save();
                // The clip limits the gold fill to the star's left part; restoreToCount drops the
                // clip before the next star.
                canvas.clipRect(left, getPaddingTop(), left + starSize * lit, getPaddingTop() + starSize);
                paint.setColor(0xFFFFB400);
                canvas.drawPath(star, paint);
                canvas.restoreToCount(save);
            }
        }
    }

    private void buildStar(float left, float top) {
        star.reset();
        float cx = left + starSize / 2;
        float cy = top + starSize / 2;
        float outer = starSize / 2;
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            // Ten corners alternate between outer and inner radius every 36 degrees, starting
            // straight up; y is subtracted because screen y grows downward.
            double angle = Math.PI / 2 + i * Math.PI / 5;
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy - r * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
