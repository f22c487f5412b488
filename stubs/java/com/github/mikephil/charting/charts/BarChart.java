/*
 * Stand-in for MPAndroidChart's BarChart (com.github.mikephil.charting), which no registry
 * serves: a plain view that keeps the data and settings that the code gives it and draws
 * them as bars, with axis labels, grid lines, legend and description; a tap on a bar
 * selects it and calls the listener. It neither zooms nor animates.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Extends View directly rather than MPAndroidChart's chart base classes. onDraw first lays out the
 * plot area with measureContent, then paints the grid, axes, bars, borders, legend and description
 * in that order with one shared Paint. onTouchEvent reruns measureContent so that it can map a tap
 * back to a bar.
 */
public class BarChart extends View {
    private static final int Y_STEPS = 5;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private BarData data;
    private OnChartValueSelectedListener listener;
    private BarEntry selected;
    private boolean drawGridBackground = true;
    private boolean drawBarShadow;
    private boolean drawBorders;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private float xMin;
    private float xMax;
    private float yMax;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setData(BarData data) {
        this.data = data;
        selected = null;
        invalidate();
    }

    public BarData getBarData() {
        return data;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    /** Bars here are never stacked: a selected bar is always marked whole. */
    public void setHighlightFullBarEnabled(boolean enabled) {
    }

    /** This chart doesn't zoom, drag or scale, so these settings change nothing. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    /** Draws the chart at once (no animation). */
    public void animateX(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private float px(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    private float py(float y) {
        return content.bottom - y / yMax * content.height();
    }

    /** Works out the value ranges and the area left for the bars. */
    private void measureContent() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMax = 0;
        float half = data.getBarWidth() / 2f;
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX() - half);
                xMax = Math.max(xMax, e.getX() + half);
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xAxis.getAxisMinimum() != null) xMin = xAxis.getAxisMinimum();
        if (xAxis.getAxisMaximum() != null) xMax = xAxis.getAxisMaximum();
        if (xMin >= xMax) {
            xMin = -0.5f;
            xMax = 0.5f;
        }
        YAxis valueAxis = axisRight.isEnabled() ? axisRight : axisLeft;
        yMax = valueAxis.getAxisMaximum() != null ? valueAxis.getAxisMaximum() : (yMax <= 0 ? 1 : yMax * 1.1f);
        float labelHeight = dp(xAxis.getTextSize()) + dp(6);
        boolean legendOutside = legend.isEnabled() && !legend.isDrawInsideEnabled();
        boolean legendBottom = legend.getVerticalAlignment() != Legend.LegendVerticalAlignment.TOP;
        boolean labelsBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float top = dp(8) + (xAxis.isEnabled() && !labelsBottom ? labelHeight : 0) + (legendOutside && !legendBottom ? labelHeight : 0);
        float bottom = dp(8) + (xAxis.isEnabled() && labelsBottom ? labelHeight : 0) + (legendOutside && legendBottom ? labelHeight : 0);
        float left = dp(8) + (axisLeft.isEnabled() ? dp(32) : 0);
        float right = dp(8) + (axisRight.isEnabled() ? dp(32) : 0);
        content.set(left, top, getWidth() - right, getHeight() - bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data nothing is drawn, whereas MPAndroidChart shows a no-data message.
        if (data == null || getWidth() == 0) {
            return;
        }
        measureContent();
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        if (drawGridBackground) {
            paint.setColor(0xfff0f0f0);
            canvas.drawRect(content, paint);
        }
        drawValueAxis(canvas, axisLeft, true);
        drawValueAxis(canvas, axisRight, false);
        drawXAxis(canvas);
        drawBars(canvas);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            canvas.drawRect(content, paint);
        }
        drawLegend(canvas);
        if (description.isEnabled() && description.getText() != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            paint.setTextSize(dp(description.getTextSize()));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), content.right, content.bottom - dp(4), paint);
        }
    }

    private void drawValueAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        paint.setTextSize(dp(axis.getTextSize()));
        paint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i <= Y_STEPS; i++) {
            // Labels are even fifths of the top value, not rounded to round-number steps as in
            // MPAndroidChart.
            float value = yMax * i / Y_STEPS;
            float y = py(value);
            if (axis.isDrawGridLinesEnabled()) {
                float[] dash = axis.getGridDash();
                paint.setPathEffect(dash == null ? null : new DashPathEffect(new float[]{dash[0], dash[1]}, dash[2]));
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(content.left, y, content.right, y, paint);
                paint.setPathEffect(null);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(axis.getFormattedLabel(value), left ? content.left - dp(4) : content.right + dp(4),
                    y + paint.getTextSize() / 3, paint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            paint.setColor(Color.GRAY);
            float x = left ? content.left : content.right;
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) {
            return;
        }
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        paint.setTextSize(dp(xAxis.getTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        float step = Math.max(xAxis.getGranularity(), 1e-3f);
        float offset = xAxis.isCenterAxisLabelsEnabled() ? step / 2f : 0;
        for (float x = (float) Math.ceil(xMin / step) * step; x + offset <= xMax; x += step) {
            float sx = px(x + offset);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(sx, content.top, sx, content.bottom, paint);
            }
            paint.setColor(Color.DKGRAY);
            float y = bottom ? content.bottom + paint.getTextSize() + dp(2) : content.top - dp(4);
            canvas.drawText(xAxis.getFormattedLabel(x), sx, y, paint);
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(Color.GRAY);
            float y = bottom ? content.bottom : content.top;
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
    }

    private void drawBars(Canvas canvas) {
        float half = data.getBarWidth() / 2f;
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                // Negative values are drawn as flat bars at 0, whereas MPAndroidChart draws them
                // downward from 0.
                RectF bar = new RectF(px(e.getX() - half), py(Math.max(e.getY(), 0)), px(e.getX() + half), py(0));
                if (drawBarShadow) {
                    paint.setColor(0xffd7d7d7);
                    canvas.drawRect(bar.left, content.top, bar.right, content.bottom, paint);
                }
                paint.setColor(set.getColor());
                canvas.drawRect(bar, paint);
                if (e == selected) {
                    paint.setColor(0x78000000);
                    canvas.drawRect(bar, paint);
                }
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(Color.DKGRAY);
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setTextSize(dp(set.getValueTextSize()));
                    // Bar values are formatted with the right axis's label formatter, not with the
                    // data set's value formatter as in MPAndroidChart.
                    canvas.drawText(axisRight.getFormattedLabel(e.getY()), bar.centerX(), bar.top - dp(2), paint);
                }
            }
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!legend.isEnabled()) {
            return;
        }
        paint.setTextSize(dp(legend.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        float line = paint.getTextSize() + dp(4);
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        int count = data.getDataSets().size();
        float width = 0;
        for (IBarDataSet set : data.getDataSets()) {
            float w = dp(set.getFormSize()) + dp(4) + paint.measureText(String.valueOf(set.getLabel())) + dp(8);
            width = vertical ? Math.max(width, w) : width + w;
        }
        float x;
        if (legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT) {
            x = content.left;
        } else if (legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) {
            x = content.right - width;
        } else {
            x = content.centerX() - width / 2f;
        }
        float height = vertical ? line * count : line;
        float y;
        if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
            y = legend.isDrawInsideEnabled() ? content.top : dp(4);
        } else if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.CENTER) {
            y = content.centerY() - height / 2f;
        } else {
            y = legend.isDrawInsideEnabled() ? content.bottom - height : getHeight() - height;
        }
        for (IBarDataSet set : data.getDataSets()) {
            float form = dp(set.getFormSize());
            float cy = y + line / 2f;
            paint.setColor(set.getColor());
            paint.setStyle(Paint.Style.FILL);
            if (legend.getForm() == Legend.LegendForm.LINE) {
                paint.setStrokeWidth(dp(set.getFormLineWidth()));
                canvas.drawLine(x, cy, x + form, cy, paint);
                paint.setStrokeWidth(0);
            } else if (legend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + form / 2f, cy, form / 2f, paint);
            } else {
                canvas.drawRect(x, cy - form / 2f, x + form, cy + form / 2f, paint);
            }
            paint.setColor(Color.DKGRAY);
            String label = String.valueOf(set.getLabel());
            canvas.drawText(label, x + form + dp(4), cy + paint.getTextSize() / 3, paint);
            if (vertical) {
                y += line;
            } else {
                x += form + dp(4) + paint.measureText(label) + dp(8);
            }
        }
    }

    /** A tap selects the bar under it (and calls the listener), or clears the selection. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null) {
            return false;
        }
        // Only the finger lift is handled, so a drag that ends over a bar also selects it;
        // MPAndroidChart tells taps from drags.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            measureContent();
            BarEntry hit = null;
            int hitSet = -1;
            float half = data.getBarWidth() / 2f;
            for (int s = 0; s < data.getDataSets().size(); s++) {
                IBarDataSet set = data.getDataSets().get(s);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    BarEntry e = set.getEntryForIndex(i);
                    if (event.getX() >= px(e.getX() - half) && event.getX() <= px(e.getX() + half)
                            && event.getY() >= content.top && event.getY() <= content.bottom) {
                        hit = e;
                        hitSet = s;
                    }
                }
            }
            selected = hit == selected ? null : hit;
            invalidate();
            if (listener != null) {
                if (selected != null) {
                    listener.onValueSelected(hit, new Highlight(hit.getX(), hit.getY(), hitSet));
                } else {
                    listener.onNothingSelected();
                }
            }
            performClick();
        }
        return true;
    }
}
