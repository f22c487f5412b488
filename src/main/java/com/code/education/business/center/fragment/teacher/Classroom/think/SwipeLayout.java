/*
 * Row container that reveals an action view by swiping its content left, driven by a
 * ViewDragHelper. It expects exactly two children, with content at index 0 and the action view at
 * index 1, which starts invisible. The action view's measured width sets how far a drag can go.
 * Dragging either child moves both by the same amount, and on release the content settles fully
 * open or closed, animated through computeScroll.
 */
package com.code.education.business.center.fragment.teacher.Classroom.think;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class SwipeLayout extends LinearLayout {
    private ViewDragHelper viewDragHelper;
    /**
     * Width of the action view, refreshed on every measure; it is the open offset and the drag
     * range.
     */
    private int dragDistance;

    /**
     * 自动打开的速度界限
     */
    private final double AUTO_OPEN_SPEED_LIMIT = 800.0;

    private View contentView;
    private View actionView;

    private int draggedX;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewDragHelper = ViewDragHelper.create(this, new DragHelperCallback());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildAt(0);
        actionView = getChildAt(1);
        actionView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Must be read after measuring, since the clamp and release logic depend on the action
        // view's real width.
        dragDistance = actionView.getMeasuredWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (viewDragHelper.shouldInterceptTouchEvent(ev)) {
            //当前事件执行拦截
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //分发中传递过来的触发事件
        viewDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here so the drag helper sees every
        // move and up event.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        //滚动的计算
        if (viewDragHelper.continueSettling(true)) {
            // Settling is frame-driven: each frame advances the slide and requests another until
            // continueSettling returns false.
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {

        /**
         * 是否捕获子控件
         *
         * @param child     当前触摸的子View
         * @param pointerId 触摸点的id
         * @return true, 就开始捕获内容
         */
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            //如果当前的View 是内容,或者行为都接收
            return child == contentView || child == actionView;
        }

        /**
         * 在捕获的View的位置发生变化的时候,来决定actionView的动画
         *
         * @param changedView 当前位置变化的View
         * @param left        移动到的left坐标
         * @param top         移动到的Top坐标
         * @param dx          水平移动的增量
         * @param dy          垂直移动的增量
         */
        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            //记录下来view的左侧距离
            draggedX = left;
            // Whichever child is dragged, the other is offset by the same dx so the two stay side
            // by side.
            if (changedView == contentView) {
                actionView.offsetLeftAndRight(dx);
            } else {
                contentView.offsetLeftAndRight(dx);
            }

            if (actionView.getVisibility() != View.VISIBLE) {
                actionView.setVisibility(View.VISIBLE);
            }

            invalidate();

        }

        /**
         * 滚动位置的决定
         *
         * @param child 当前移动的子View
         * @param left  移动到的位置
         * @param dx    所改变的距离
         * @return 当前View滑动后最终的位置
         */
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (child == contentView) {
                // Content left stays between the negative action width (less left padding) and 0.
                // For example, with dragDistance 200 and no padding, it stays within -200 to 0.
                return Math.min(Math.max(-getPaddingLeft() - dragDistance, left), 0);
            }else {
                // The action view ranges from overlapping the last dragDistance pixels of the
                // content to sitting just past the content and its right padding.
                int minLeftLimit=getPaddingLeft()+contentView.getMeasuredWidth()-dragDistance;
                int maxLeftLimit=getPaddingLeft()+contentView.getMeasuredWidth()+getPaddingRight();
                return Math.min(Math.max(left,minLeftLimit),maxLeftLimit);
            }
        }

        /**
         * 决定水平滑动范围
         */
        @Override
        public int getViewHorizontalDragRange(View child) {
            return dragDistance;
        }

        /**
         * 当前的控件被放开
         *
         * @param releasedChild 被释放的控件
         * @param xvel          X轴速度
         * @param yvel          Y轴速度
         */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            // Fast flings decide by direction: above 800 px/s to the right closes and to the left
            // opens. Slower releases decide by position. With dragDistance 200, content left above
            // -100 closes and -100 or less opens.
            boolean isNeedOpen = false;
            //如果大于自动打开的界限,不用判断当前的距离了
            if (xvel > AUTO_OPEN_SPEED_LIMIT) {
                //自动关闭
                isNeedOpen = false;
            } else if (xvel < -AUTO_OPEN_SPEED_LIMIT) {
                //自动打开
                isNeedOpen = true;
            } else if (contentView.getLeft() > -dragDistance / 2) {
                //关闭
                isNeedOpen = false;
            } else {
                //打开
                isNeedOpen = true;
            }

            int finalX = isNeedOpen ? -dragDistance : 0;
            // Only the content is animated; the action view follows through the offset in
            // onViewPositionChanged.
            viewDragHelper.smoothSlideViewTo(contentView, finalX, 0);
            ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
        }


    }
}
