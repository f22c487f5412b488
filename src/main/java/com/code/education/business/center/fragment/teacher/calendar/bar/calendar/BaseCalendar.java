/*
 * Draws a Sunday-first grid of days, six rows for a month or one row for a week, and turns taps
 * and horizontal flings into a new selected day and shown month. Two fields drive everything:
 * selectedDate, and pageMonth, the first day of the month shown. firstDrawnDay, dateAt, onMeasure
 * and onDraw all derive the grid from these two fields and from calendarState. select is the
 * single place where the selection changes; it repaints and then reports the change through
 * notifyChanged. Each cell is drawn by the InnerPainter, which also holds the days that get a dot.
 */
package com.code.education.business.center.fragment.teacher.calendar.bar.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.code.education.business.center.fragment.teacher.calendar.bar.enumeration.CalendarState;
import com.code.education.business.center.fragment.teacher.calendar.bar.enumeration.SelectedModel;
import com.code.education.business.center.fragment.teacher.calendar.bar.listener.OnCalendarChangedListener;
import com.code.education.business.center.fragment.teacher.calendar.bar.painter.InnerPainter;

import org.joda.time.LocalDate;

/**
 * A calendar of day cells, weeks from Sunday: a month (six rows) or one week. A tap selects a
 * day; a fling to the left or right shows the next or previous month (week) and selects its
 * first day (the same weekday). Each change is reported to the listener.
 */
public abstract class BaseCalendar extends View {

    private final InnerPainter painter;
    private final GestureDetector gestureDetector;
    /**
     * One row's height: 48 dp turned into pixels, so with a density of 2 a cell is 96 px tall.
     */
    private final float cellHeight;

    private CalendarState calendarState = CalendarState.MONTH;
    private SelectedModel selectedModel = SelectedModel.SINGLE_SELECTED;
    private OnCalendarChangedListener listener;
    /**
     * Starts on today, and pageMonth below is derived from it when the object is built, so both
     * begin in the current month.
     */
    private LocalDate selectedDate = new LocalDate();
    /**
     * The first day of the month shown (month state).
     */
    private LocalDate pageMonth = selectedDate.withDayOfMonth(1);

    public BaseCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        painter = new InnerPainter(context);
        cellHeight = 48 * context.getResources().getDisplayMetrics().density;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Accepting the down event is what lets the detector see the rest of the gesture;
                // without it, taps and flings would never be reported.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                LocalDate date = dateAt(e.getX(), e.getY());
                if (date != null) {
                    // The second argument is true when the tapped day lies outside the shown
                    // month, for example a leading grey day of the previous month, so the page
                    // follows the selection.
                    select(date, date.getMonthOfYear() != pageMonth.getMonthOfYear() || date.getYear() != pageMonth.getYear());
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only a mostly horizontal fling turns the page. A negative velocityX (finger
                // moving left) shows the next page and a positive one the previous; vertical
                // flings return false.
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    turnPage(velocityX < 0 ? 1 : -1);
                    return true;
                }
                return false;
            }
        });
    }

    public void setCalendarState(CalendarState state) {
        this.calendarState = state;
        // The two states differ in height (one row against six), so layout is redone as well as
        // the drawing.
        requestLayout();
        invalidate();
    }

    public void setSelectedMode(SelectedModel selectedModel) {
        this.selectedModel = selectedModel;
    }

    /**
     * Reports the day shown at once, so the caller's title follows from the start.
     */
    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        this.listener = listener;
        notifyChanged();
    }

    public InnerPainter getCalendarPainter() {
        return painter;
    }

    /**
     * Draws the days again, e.g. after the painter's points changed.
     */
    public void notifyCalendar() {
        invalidate();
    }

    /**
     * Next (1) or previous (-1) page.
     */
    private void turnPage(int direction) {
        // In week state, paging moves the selection itself by seven days, keeping the weekday, and
        // the page follows the month of the new day.
        if (calendarState == CalendarState.WEEK) {
            LocalDate date = selectedDate.plusWeeks(direction);
            select(date, true);
        } else {
            LocalDate month = pageMonth.plusMonths(direction);
            // In month state the new page is set first and its first day is selected; movePage can
            // be false because pageMonth is already right.
            pageMonth = month;
            select(month, false);
        }
    }

    private void select(LocalDate date, boolean movePage) {
        selectedDate = date;
        // In week state pageMonth always tracks the selected day's month, so the year and month
        // reported are those of the selected day.
        if (movePage || calendarState == CalendarState.WEEK) {
            pageMonth = date.withDayOfMonth(1);
        }
        invalidate();
        notifyChanged();
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onCalendarChange(this, pageMonth.getYear(), pageMonth.getMonthOfYear(), selectedDate);
        }
    }

    /**
     * The first day drawn: the Sunday on or before the month's first day, or the selected day's.
     */
    private LocalDate firstDrawnDay() {
        LocalDate from = calendarState == CalendarState.WEEK ? selectedDate : pageMonth;
        // Joda numbers Monday 1 to Sunday 7, so the remainder is the number of days back to
        // Sunday. A month starting on a Wednesday (3) starts the grid three days earlier; a Sunday
        // (7 % 7 = 0) starts it on that day.
        return from.minusDays(from.getDayOfWeek() % 7);
    }

    private int rows() {
        return calendarState == CalendarState.WEEK ? 1 : 6;
    }

    private LocalDate dateAt(float x, float y) {
        // Before the first layout the width is 0, and no column can be computed.
        if (getWidth() == 0) {
            return null;
        }
        // With a width of 700 px each column is 100 px, so x = 250 falls in column 2. A touch at
        // the very right edge gives 7 and is rejected below.
        int column = (int) (x / (getWidth() / 7f));
        int row = (int) (y / cellHeight);
        if (column < 0 || column > 6 || row < 0 || row >= rows()) {
            return null;
        }
        // Row 1, column 2 is the grid's tenth day, which is firstDrawnDay plus 9.
        return firstDrawnDay().plusDays(row * 7 + column);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored: the view is always rows times the cell height, which is 576
        // px for a month at density 2.
        setMeasuredDimension(width, (int) (cellHeight * rows()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        LocalDate first = firstDrawnDay();
        LocalDate today = new LocalDate();
        for (int i = 0; i < rows() * 7; i++) {
            LocalDate date = first.plusDays(i);
            float left = (i % 7) * cellWidth;
            float top = (i / 7) * cellHeight;
            RectF rect = new RectF(left, top, left + cellWidth, top + cellHeight);
            // Every day of a week row counts as in the month, so none of them is greyed.
            boolean inMonth = calendarState == CalendarState.WEEK
                    || date.getMonthOfYear() == pageMonth.getMonthOfYear();
            painter.onDrawDay(canvas, rect, date, inMonth, date.equals(today), date.equals(selectedDate));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector handles nearly every gesture, because onDown returns true.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
