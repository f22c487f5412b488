/*
 * Turns touches on a three-by-three grid into an ordered list of point indexes and judges that
 * list by the current mode. A drag adds each point whose circle the finger enters. Lifting the
 * finger hands a copy of the list to finishDrawing. That method rejects fewer than four points and
 * reports every accepted pattern through onSwipeFinish. It then compares the pattern with the
 * first of a reset pair or with the check pattern. The mode, first reset pattern, check pattern
 * and try count are shared by the touch handling and the switch methods, so a switch method must
 * be called before touches count.
 */
package com.code.education.frame.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A nine-point gesture pad (points 0 to 8, row by row). In reset mode a pattern is drawn twice
 * to set it; in check mode a drawn pattern is compared with the one given. Without a mode it
 * only shows the pattern given to refreshPwdKeyboard (a small preview).
 */
public class EasyGestureLockLayout extends View {

    /**
     * For an accepted pattern, onSwipeFinish comes before the reset or check outcome of the same
     * drawing, and any hint for it is sent through onToast before onResetFinish or onCheckFinish.
     */
    public interface GestureEventCallback {
        /** A pattern was drawn (any mode), as the point indexes in drawing order. */
        void onSwipeFinish(List<Integer> pwdIndex);

        /** Reset mode: the same pattern was drawn twice. */
        void onResetFinish(List<Integer> pwdIndex);

        /** Check mode: whether the drawn pattern is the one given. */
        void onCheckFinish(boolean success);

        /** A hint for the user; color 0 keeps the text's colour. */
        void onToast(String msg, int color);

        /** Check mode: the tries are used up. */
        void onSwipeMore();
    }

    /**
     * Empty implementations, so a caller can override only the callbacks it needs.
     */
    public static class GestureEventCallbackAdapter implements GestureEventCallback {
        @Override
        public void onSwipeFinish(List<Integer> pwdIndex) {
        }

        @Override
        public void onResetFinish(List<Integer> pwdIndex) {
        }

        @Override
        public void onCheckFinish(boolean success) {
        }

        @Override
        public void onToast(String msg, int color) {
        }

        @Override
        public void onSwipeMore() {
        }
    }

    private static final int MODE_SHOW = 0;
    private static final int MODE_RESET = 1;
    private static final int MODE_CHECK = 2;
    /**
     * Patterns shorter than this are refused with a hint and cleared; they count neither as a
     * reset step nor as a check try.
     */
    private static final int MIN_POINTS = 4;
    private static final int COLOR_ERROR = 0xffff3232;
    private static final int COLOR_NORMAL = 0xff5a74e3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> drawn = new ArrayList<>();
    private GestureEventCallback callback;
    private int mode = MODE_SHOW;
    /**
     * Null until the first reset drawing is accepted; a mismatching second drawing sets it back to
     * null, so the next drawing starts a new pair.
     */
    private List<Integer> firstPattern;
    private List<Integer> checkPattern;
    private int maxTries;
    /**
     * Counts every accepted check-mode drawing, right or wrong; once it reaches maxTries, a new
     * touch is refused.
     */
    private int tries;
    /**
     * -1 means no finger is down, so onDraw draws no trailing line from the last point.
     */
    private float touchX = -1;
    private float touchY = -1;

    public EasyGestureLockLayout(Context context) {
        this(context, null);
    }

    public EasyGestureLockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGestureFinishedCallback(GestureEventCallback callback) {
        this.callback = callback;
    }

    /**
     * The user draws a new pattern, twice.
     */
    public void switchToResetMode() {
        mode = MODE_RESET;
        // Reusing initCurrentTimes also drops any pattern left from an earlier reset and sends the
        // opening hint.
        initCurrentTimes();
    }

    /**
     * The user draws the given pattern; maxTries failed tries end the check.
     */
    public void switchToCheckMode(List<Integer> password, int maxTries) {
        mode = MODE_CHECK;
        // Copied, so later changes to the caller's list don't change what a drawing is compared
        // with.
        checkPattern = new ArrayList<>(password);
        this.maxTries = maxTries;
        tries = 0;
        drawn.clear();
        invalidate();
    }

    /**
     * Starts the drawing of a reset over: the next pattern is the first of two again.
     */
    public void initCurrentTimes() {
        firstPattern = null;
        tries = 0;
        drawn.clear();
        invalidate();
        toast("请绘制手势", 0);
    }

    /**
     * Shows the pattern (null clears it).
     */
    public void refreshPwdKeyboard(List<Integer> pwdIndex) {
        drawn.clear();
        if (pwdIndex != null) {
            drawn.addAll(pwdIndex);
        }
        invalidate();
    }

    private void toast(String msg, int color) {
        if (callback != null) {
            callback.onToast(msg, color);
        }
    }

    private float cell() {
        // The grid is the largest square that fits: in a 300x600 view each cell is 100 px and the
        // grid is centred vertically.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int index) {
        // The margin centres the grid; index % 3 is the column. For index 5 in a 300x600 view: 0 +
        // 100 * (2 + 0.5) = 250.
        return (getWidth() - cell() * 3) / 2 + cell() * (index % 3 + 0.5f);
    }

    private float centerY(int index) {
        // index / 3 is the row; in a 300x600 view the top margin is (600 - 300) / 2 = 150, so
        // index 5 (row 1) sits at 150 + 150 = 300.
        return (getHeight() - cell() * 3) / 2 + cell() * (index / 3 + 0.5f);
    }

    private int pointAt(float x, float y) {
        // A touch hits a point only within 30% of a cell from its centre, the same radius onDraw
        // uses for the rings; since that is under half a cell, at most one point can match.
        float radius = cell() * 0.3f;
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i);
            float dy = y - centerY(i);
            if (dx * dx + dy * dy <= radius * radius) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down event means this view gets no further events of that
        // gesture.
        if (mode == MODE_SHOW || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // With the tries used up, each new touch is refused and fires onSwipeMore, until
                // switchToCheckMode resets the count.
                if (mode == MODE_CHECK && tries >= maxTries) {
                    if (callback != null) {
                        callback.onSwipeMore();
                    }
                    return false;
                }
                // A new gesture drops the points of the last one, including a pattern shown by
                // refreshPwdKeyboard.
                drawn.clear();
                addPoint(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                addPoint(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared before the redraw so the line to the finger disappears.
                touchX = touchY = -1;
                invalidate();
                if (!drawn.isEmpty()) {
                    // A copy goes out because drawn is cleared and refilled by the next gesture,
                    // while firstPattern or a caller may keep the list.
                    finishDrawing(new ArrayList<>(drawn));
                }
                return true;
            default:
                return true;
        }
    }

    private void addPoint(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        int point = pointAt(touchX, touchY);
        // A point already in the pattern is not added again, so a pattern never repeats a point
        // and holds at most nine.
        if (point >= 0 && !drawn.contains(point)) {
            drawn.add(point);
        }
        invalidate();
    }

    private void finishDrawing(List<Integer> pattern) {
        if (pattern.size() < MIN_POINTS) {
            toast("至少连接" + MIN_POINTS + "个点，请重新绘制", COLOR_ERROR);
            drawn.clear();
            invalidate();
            return;
        }
        if (callback != null) {
            callback.onSwipeFinish(pattern);
        }
        if (mode == MODE_RESET) {
            if (firstPattern == null) {
                firstPattern = pattern;
                toast("请再次绘制手势", COLOR_NORMAL);
            } else if (firstPattern.equals(pattern)) {
                toast("手势绘制成功", COLOR_NORMAL);
                if (callback != null) {
                    callback.onResetFinish(pattern);
                }
            } else {
                firstPattern = null;
                toast("与上次绘制不一致，请重新绘制", COLOR_ERROR);
            }
        } else if (mode == MODE_CHECK) {
            // Counted before the hint, so left is the number of tries still open: with maxTries 5,
            // a third wrong drawing gives 2.
            tries++;
            boolean success = pattern.equals(checkPattern);
            if (!success) {
                int left = maxTries - tries;
                toast(left > 0 ? "手势错误，还可以再绘制" + left + "次" : "手势错误", COLOR_ERROR);
            }
            if (callback != null) {
                callback.onCheckFinish(success);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = cell() * 0.3f;
        // The stroke scales with the cell but never drops below 2 px, so lines stay visible in a
        // small preview.
        paint.setStrokeWidth(Math.max(2, cell() * 0.04f));
        for (int i = 0; i < 9; i++) {
            // Points in the pattern are drawn as filled dots at half the radius; the others are
            // drawn as grey rings.
            boolean on = drawn.contains(i);
            paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(on ? COLOR_NORMAL : 0xffbbbbbb);
            canvas.drawCircle(centerX(i), centerY(i), on ? radius * 0.5f : radius, paint);
        }
        paint.setColor(COLOR_NORMAL);
        for (int i = 1; i < drawn.size(); i++) {
            canvas.drawLine(centerX(drawn.get(i - 1)), centerY(drawn.get(i - 1)),
                    centerX(drawn.get(i)), centerY(drawn.get(i)), paint);
        }
        // Only while a finger is down is a line drawn from the last point to the finger.
        if (!drawn.isEmpty() && touchX >= 0) {
            int last = drawn.get(drawn.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
        }
    }
}
