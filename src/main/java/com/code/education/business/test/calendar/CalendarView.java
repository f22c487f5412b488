/*
 * Lays out the adapter's cells in a seven-column grid, filling rows left to right in list order,
 * and tracks one selected cell by its index. setAdapter must come before setData, since setData
 * asks the adapter for a cell view per day. It also wires each cell's click to toggle the
 * selection and notify the listener.
 */
package com.code.education.business.test.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One month: 42 day cells in six rows of seven, made by the adapter. Tapping a day selects it,
 * tapping the selected day again clears the selection; the listener hears of each tap.
 */
public class CalendarView extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, CalendarBean bean, boolean selecteTsate);
    }

    private List<CalendarBean> data;
    private CaledarAdapter adapter;
    private OnItemClickListener onItemClickListener;
    /**
     * Index of the selected cell, -1 for none.
     */
    private int selectPosition = -1;

    public CalendarView(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setAdapter(CaledarAdapter adapter) {
        this.adapter = adapter;
    }

    public void setData(List<CalendarBean> data) {
        this.data = data;
        removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            final int position = i;
            final CalendarBean bean = data.get(i);
            // null is passed as the view to reuse, since all cells were just removed.
            View view = adapter.getView(getContext(), null, this, bean);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // E.g. with cell 5 selected, tapping 5 clears the selection and reports false;
                    // tapping 8 moves it to 8 and reports true.
                    boolean selected = selectPosition != position;
                    setItemSelected(selected ? position : -1);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position, bean, selected);
                    }
                }
            });
            addView(view);
        }
    }

    private void setItemSelected(int position) {
        // The bounds check skips an index that no longer matches a child.
        if (selectPosition >= 0 && selectPosition < getChildCount()) {
            getChildAt(selectPosition).setSelected(false);
        }
        selectPosition = position;
        if (position >= 0) {
            getChildAt(position).setSelected(true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cellWidth = width / 7;
        int cellHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // Cells are square unless their layout params give a fixed height; e.g. 700 px wide
            // gives 100 px cells and a 600 px grid of six rows.
            int height = params != null && params.height > 0 ? params.height : cellWidth;
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            cellHeight = Math.max(cellHeight, height);
        }
        setMeasuredDimension(width, cellHeight * 6);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (r - l) / 7;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = (i % 7) * cellWidth;
            // Rows are placed by each cell's own measured height, which lines up with the row
            // height when all cells are the same height.
            int top = (i / 7) * child.getMeasuredHeight();
            child.layout(left, top, left + cellWidth, top + child.getMeasuredHeight());
        }
    }
}
