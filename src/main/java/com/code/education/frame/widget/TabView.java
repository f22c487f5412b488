package com.code.education.frame.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The line under the tab titles of a paged screen: one slot per name, the line as wide as the
 * name's text, following the pager as it scrolls.
 */
public class TabView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] names = new String[0];
    private int position;
    private float offset;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        paint.setColor(0xFF5A74E3);
        textPaint.setTextSize(16 * density);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setNames(String[] names) {
        this.names = names == null ? new String[0] : names;
        invalidate();
    }

    /**
     * The pager's page and how far (0..1) it has moved on to the next one.
     */
    public void setScroll(int position, float offset) {
        this.position = position;
        this.offset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (names.length == 0) {
            return;
        }
        float slot = getWidth() / (float) names.length;
        float lineWidth = Math.max(textPaint.measureText(names[Math.min(position, names.length - 1)]), slot / 4);
        float center = slot * (position + offset) + slot / 2;
        canvas.drawRect(center - lineWidth / 2, 0, center + lineWidth / 2, getHeight(), paint);
    }
}
