/*
 * Pages through months with a ViewPager whose PagerAdapter builds a CalendarView for each position
 * on demand and removes it when the page is released. Page MONTHS_AROUND is the month that was
 * current when setAdapter ran. Each page's offset from it is added to an absolute month count, and
 * CalendarFactory supplies the cells for that year and month. Taps on any page go to one listener.
 */
package com.code.education.business.test.calendar;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

/**
 * Months to swipe through, each a CalendarView whose cells the adapter makes; it opens on the
 * current month.
 */
public class CalendarDateView extends ViewPager implements CalendarTopView {

    /**
     * Months before and after the current one that can be reached.
     */
    private static final int MONTHS_AROUND = 600;

    private CaledarAdapter adapter;
    private CalendarView.OnItemClickListener onItemClickListener;

    public CalendarDateView(Context context) {
        this(context, null);
    }

    public CalendarDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(CaledarAdapter adapter) {
        this.adapter = adapter;
        final int[] now = CalendarUtil.getYMD(Calendar.getInstance().getTime());
        // Resolves to ViewPager's own setAdapter because the argument is a PagerAdapter; the
        // CaledarAdapter kept above is what each page uses to make its day cells.
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // 1201 pages: 600 months back, the current one, and 600 ahead.
                return MONTHS_AROUND * 2 + 1;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Months counted from year 0, zero-based; e.g. with now in month 1 of year Y,
                // position 599 gives Y*12 - 1, which the line below turns into year Y-1, month 12.
                int months = now[0] * 12 + (now[1] - 1) + position - MONTHS_AROUND;
                CalendarView view = new CalendarView(getContext());
                view.setAdapter(CalendarDateView.this.adapter);
                view.setOnItemClickListener(new CalendarView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int pos, CalendarBean bean, boolean selecteTsate) {
                        // The listener is read at tap time, so it can be set after setAdapter.
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(v, pos, bean, selecteTsate);
                        }
                    }
                });
                view.setData(CalendarFactory.getMonthOfDayList(months / 12, months % 12 + 1));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Without this the pager would open on page 0, fifty years back.
        setCurrentItem(MONTHS_AROUND, false);
    }

    public void setOnItemClickListener(CalendarView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * As high as the tallest month page.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // Only pages the pager currently holds are measured; an exact height from the parent is
        // kept, otherwise the pager takes the tallest page's height.
        if (height > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
