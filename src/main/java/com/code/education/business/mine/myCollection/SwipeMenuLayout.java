/*
 * A horizontal drag scrolls this view's own content between 0 and the menu's width. The menu is
 * laid out just past the right edge and comes into view as scrollX grows. The static sOpenMenu
 * tracks the one open row for all instances: opening a row closes the previous one, a touch down
 * on another row closes it, and detaching clears it. The two touch methods share their state
 * through startDrag. Once a horizontal drag passes the touch slop, the gesture is taken from the
 * children and the parent, the scroll follows the finger, and on release it snaps open or closed
 * at half the menu width.
 */
package com.code.education.business.mine.myCollection;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row whose first child is the content and whose second child, the menu, lies to the
 * right of it: swiping the row left shows the menu. Only one row's menu is open at a time. A tap
 * on the row body goes to the row's click listener while its menu is closed.
 */
public class SwipeMenuLayout extends ViewGroup {
    /**
     * The row that is open or opening, or null. It is cleared by smoothToCloseMenu on that row, by
     * closeOpenMenu and by detaching.
     */
    private static SwipeMenuLayout sOpenMenu;
    /**
     * The minimum distance, in pixels, a finger must travel before the motion counts as a drag.
     */
    private int mTouchSlop;
    /**
     * Down coordinates for deciding on a drag; mLastX is the x of the last handled move, used for
     * step-by-step scrolling.
     */
    private float mDownX, mDownY, mLastX;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Being clickable makes the base onTouchEvent accept the down event, so this view receives
        // the rest of the gesture even when no child takes it.
        setClickable(true);
    }

    private int getMenuWidth() {
        // With a single child the width is 0, so dragging and opening leave the row in place.
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // The content gets exactly the row's width, while the menu may be at most that wide
            // and otherwise follows its own layout params.
            int childWidthSpec = i == 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0, lp.width);
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The height is the tallest child's, adjusted to the parent's height constraint.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
        int exactHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        // A second pass fixes every child at the final row height and keeps its width, so the menu
        // is exactly as tall as the content.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY), exactHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children sit side by side. For example, a 1080 px row with a 300 px menu puts the
            // menu at 1080–1380, fully shown when scrollX is 300.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    public boolean isMenuOpen() {
        // Any scroll past 0 counts as open, including a partly dragged menu.
        return getScrollX() > 0;
    }

    public void smoothToOpenMenu() {
        // Another row that is still open is closed with an animation before this one takes the
        // static slot.
        if (sOpenMenu != null && sOpenMenu != this) {
            sOpenMenu.smoothToCloseMenu();
        }
        sOpenMenu = this;
        animateTo(getMenuWidth());
    }

    public void smoothToCloseMenu() {
        // The slot is cleared only if it belongs to this row, so closing a row that is not the
        // tracked one leaves the tracked one unchanged.
        if (sOpenMenu == this) {
            sOpenMenu = null;
        }
        animateTo(0);
    }

    /**
     * Closes the open menu, if any, without animation.
     */
    static void closeOpenMenu() {
        if (sOpenMenu != null) {
            // The animator is cancelled first; otherwise it would keep scrolling the row after the
            // reset below.
            if (sOpenMenu.mAnimator != null) {
                sOpenMenu.mAnimator.cancel();
            }
            sOpenMenu.scrollTo(0, 0);
            sOpenMenu = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Closes the menu before a detached row, for example a recycled one, can be shown again
        // still open.
        if (sOpenMenu == this) {
            closeOpenMenu();
        }
        super.onDetachedFromWindow();
    }

    private void animateTo(int x) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // The animation starts from the current scroll, so a new target takes over smoothly from
        // wherever an earlier animation stopped.
        mAnimator = ValueAnimator.ofInt(getScrollX(), x);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        mAnimator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // A touch down anywhere on another row starts closing the open menu; this row's
                // own menu is left alone.
                if (sOpenMenu != null && sOpenMenu != this) {
                    sOpenMenu.smoothToCloseMenu();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a drag starts, returning true takes the rest of the gesture away from the
                // children.
                if (startDrag(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private boolean startDrag(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        // A drag needs horizontal movement beyond the slop that also exceeds the vertical
        // movement. For example, with a slop of 24, dx 30 and dy 10 starts a drag, but dx 30 and
        // dy 40 leaves the gesture to the list's vertical scroll.
        if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
            mDragging = true;
            // Resetting mLastX here keeps the distance travelled within the slop from being
            // applied as a jump in the scroll.
            mLastX = ev.getX();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // This view gets the down event here only when no child consumed it, so the down
                // state is recorded again.
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startDrag(ev)) {
                    // A left swipe raises the scroll. For example, scrollX 100, mLastX 500 and x
                    // 460 give 140, which is then clamped to the range 0 to the menu width.
                    int x = (int) (getScrollX() + mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(getMenuWidth(), x)), 0);
                    mLastX = ev.getX();
                    // A cancel event goes to the base class so the pending press ends and the drag
                    // does not turn into a click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // The row snaps at half the menu width. For example, with a 300 px menu a
                    // scroll of 151 opens it and 150 closes it.
                    if (getScrollX() > getMenuWidth() / 2) {
                        smoothToOpenMenu();
                    } else {
                        smoothToCloseMenu();
                    }
                    return true;
                }
                if (isMenuOpen() && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap on the body of an open row closes its menu.
                    smoothToCloseMenu();
                    // The base class gets a cancel instead of the up event, so this tap does not
                    // also fire the row's click listener.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        // In every other case, such as a tap on a closed row, the base class handles the event,
        // which lets the click listener fire.
        return super.onTouchEvent(ev);
    }
}
