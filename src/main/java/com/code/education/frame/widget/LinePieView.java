/*
 * Draws a ring of arcs whose sweeps split 360 degrees in proportion to the non-negative counts
 * given to setData, starting at the top and going clockwise. Each arc gets a two-segment leader
 * line and a text of its name and rounded percentage, on the side of the ring where its middle
 * lies. The title is centred in the hole. Counts, names and colours are matched by index, and
 * colours repeat when there are fewer colours than counts.
 */
package com.code.education.frame.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring chart of counts (e.g. signed in / not signed in): one arc per count in its colour, a
 * line from each arc to its name and share, and the title in the middle. With no count above
 * zero the ring is grey.
 */
public class LinePieView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int[] data = new int[0];
    private String[] names = new String[0];
    private int[] colors = new int[0];
    private String title = "";

    public LinePieView(Context context) {
        this(context, null);
    }

    public LinePieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(12 * density);
        textPaint.setColor(0xFF333333);
    }

    public void setData(int[] data, String[] names, int[] colors, String title) {
        this.data = data;
        this.names = names;
        this.colors = colors;
        this.title = title == null ? "" : title;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // A 40 dp margin around the ring is kept for labels; a view too small for that draws
        // nothing, not even the title.
        float radius = Math.min(getWidth(), getHeight()) / 2f - 40 * density;
        if (radius <= 0) {
            return;
        }
        // The stroke is centred on radius, so the ring spans radius - stroke / 2 to radius +
        // stroke / 2; labels start at the outer edge.
        float stroke = radius / 3;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        int total = 0;
        for (int value : data) {
            // Negative counts are treated as zero, both in the total and in each sweep.
            total += Math.max(0, value);
        }
        if (total == 0) {
            paint.setColor(0xFFDDDDDD);
            canvas.drawArc(oval, 0, 360, false, paint);
        } else {
            // -90 degrees is twelve o'clock in Canvas angles, which grow clockwise.
            float start = -90;
            for (int i = 0; i < data.length; i++) {
                // For counts {3, 1} the total is 4, so the arcs sweep 270 and 90 degrees and their
                // labels read 75% and 25%.
                float sweep = 360f * Math.max(0, data[i]) / total;
                if (sweep <= 0) {
                    continue;
                }
                paint.setColor(colors[i % colors.length]);
                // Set again for each arc because drawLabel changes the stroke width to one dp.
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(stroke);
                canvas.drawArc(oval, start, sweep, false, paint);
                drawLabel(canvas, cx, cy, radius + stroke / 2, start + sweep / 2,
                        (i < names.length ? names[i] : "") + " " + Math.round(100f * data[i] / total) + "%");
                start += sweep;
            }
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Shifting the baseline by half of ascent plus descent centres the text vertically on cy.
        canvas.drawText(title, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    private void drawLabel(Canvas canvas, float cx, float cy, float r, float angle, String text) {
        double rad = Math.toRadians(angle);
        float x1 = (float) (cx + r * Math.cos(rad));
        float y1 = (float) (cy + r * Math.sin(rad));
        float x2 = (float) (cx + (r + 12 * density) * Math.cos(rad));
        float y2 = (float) (cy + (r + 12 * density) * Math.sin(rad));
        // Labels on the right half are left-aligned and run outward to the right; labels on the
        // left half are right-aligned and run to the left, after a 12 dp radial leader and a 16 dp
        // horizontal one.
        boolean right = x2 >= cx;
        float x3 = x2 + (right ? 16 : -16) * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        canvas.drawLine(x1, y1, x2, y2, paint);
        canvas.drawLine(x2, y2, x3, y2, paint);
        textPaint.setTextAlign(right ? Paint.Align.LEFT : Paint.Align.RIGHT);
        canvas.drawText(text, x3 + (right ? 2 : -2) * density, y2 - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
