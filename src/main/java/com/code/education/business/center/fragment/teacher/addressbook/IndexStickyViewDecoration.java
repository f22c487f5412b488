/*
 * Draws a light gray line under every row of the roster. getItemOffsets reserves a strip of that
 * height below each row, and onDraw paints the line into that strip across the list's padded
 * width.
 */
package com.code.education.business.center.fragment.teacher.addressbook;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a thin gray line under each row of the roster.
 */
public class IndexStickyViewDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;
    private int height;

    public IndexStickyViewDecoration(Context context) {
        paint = new Paint();
        paint.setColor(Color.parseColor("#e5e5e5"));
        // One dp in pixels, and at least 1. A density of 3 gives 3 px, and a density of 0.75
        // truncates to 0 and becomes 1.
        height = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The space below each row keeps the line from covering the row.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The line starts at the child's bottom edge, inside the strip that getItemOffsets
            // reserved.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
