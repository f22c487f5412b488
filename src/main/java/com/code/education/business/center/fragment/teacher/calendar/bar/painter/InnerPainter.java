/*
 * Paints one day cell per call with a single shared Paint, choosing the colour by selection, today
 * and month. Days found in a copied list of date strings also get a dot.
 */
package com.code.education.business.center.fragment.teacher.calendar.bar.painter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the day cells: the day's number, grey outside the month shown; today in the theme
 * colour; the selected day white on a filled circle; a dot under days in the point list
 * ("yyyy-MM-dd", days with lessons).
 */
public class InnerPainter {

    private static final int COLOR_TEXT = 0xFF333333;
    private static final int COLOR_OTHER_MONTH = 0xFFBBBBBB;
    private static final int COLOR_THEME = 0xFF5A74E3;
    private static final int COLOR_POINT = 0xFFFF6A3D;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * Entries are matched against LocalDate.toString(), which gives ISO yyyy-MM-dd, so an entry in
     * any other format never gets a dot.
     */
    private final List<String> pointList = new ArrayList<>();

    public InnerPainter(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(15 * density);
    }

    public void setPointList(List<String> list) {
        // The list is copied, not kept; passing null just clears all the dots.
        pointList.clear();
        if (list != null) {
            pointList.addAll(list);
        }
    }

    public void onDrawDay(Canvas canvas, RectF rect, LocalDate date, boolean inMonth, boolean isToday, boolean isSelected) {
        float cx = rect.centerX();
        float cy = rect.centerY();
        // Selection wins over today, and today wins over the month colour. The colour is set on
        // every path because the Paint is shared between cells.
        if (isSelected) {
            paint.setColor(COLOR_THEME);
            // The radius leaves a 4 dp gap, so in a 48 × 48 dp cell it is 20 dp.
            canvas.drawCircle(cx, cy, Math.min(rect.width(), rect.height()) / 2 - 4 * density, paint);
            paint.setColor(0xFFFFFFFF);
        } else if (isToday) {
            paint.setColor(COLOR_THEME);
        } else {
            paint.setColor(inMonth ? COLOR_TEXT : COLOR_OTHER_MONTH);
        }
        // ascent is negative, so this moves the baseline down by half the text's height and
        // centres the number vertically on cy.
        float baseline = cy - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(String.valueOf(date.getDayOfMonth()), cx, baseline, paint);
        if (pointList.contains(date.toString())) {
            paint.setColor(isSelected ? 0xFFFFFFFF : COLOR_POINT);
            canvas.drawCircle(cx, rect.bottom - 8 * density, 2.5f * density, paint);
        }
    }
}
