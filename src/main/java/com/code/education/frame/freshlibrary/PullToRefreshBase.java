/*
 * A vertical LinearLayout stacks a header TextView, the subclass's scrolling view and a footer
 * TextView, with header and footer at zero height while idle. onInterceptTouchEvent watches moves
 * and takes the gesture once the finger has passed the touch slop toward an edge that the mode
 * allows and the subclass reports as reached; onTouchEvent then sizes the header or footer to half
 * the finger's travel. Released short of triggerDistance it collapses; past it, refreshing is set,
 * the view is held at triggerDistance and the listener is called. While refreshing, every touch
 * goes to the list until onRefreshComplete.
 */
package com.code.education.frame.freshlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling view (list, recycler) that can be pulled down past its top or up past its bottom
 * to ask the listener for a refresh or the next page. A header or footer shows the state and
 * stays, reading "正在加载...", until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * DISABLED lets every touch through to the list; BOTH allows pulls at either end.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Finger travel is divided by this to get the header or footer height: a 120px move shows
     * 60px.
     */
    private static final float FRICTION = 2.0f;

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    /**
     * 60dp in pixels, e.g. 180px at density 3, so with FRICTION the finger must travel 360px
     * before a release starts a refresh.
     */
    private final int triggerDistance;

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    /**
     * Set by release once a pull passes triggerDistance and cleared only by onRefreshComplete;
     * while true both touch handlers return false.
     */
    private boolean refreshing;
    private boolean beingDragged;
    /**
     * Chooses whether the current pull sizes the header or the footer and which listener method
     * fires.
     */
    private boolean pullingFromStart;
    /**
     * initialY is where the counted pull starts; lastY is the last finger position used for the
     * slop check and the pull distance.
     */
    private float initialY;
    private float lastY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * density);
        header = stateView(context);
        footer = stateView(context);
        // Called from this constructor, before any subclass fields are initialised, so
        // implementations may rely only on the arguments.
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Zero height with weight 1 gives the list all the height the header and footer leave.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    private TextView stateView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF666666);
        return view;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * The list shows its first item at the top.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * The list shows its last item at the bottom.
     */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    /**
     * Ends the refresh: the header or footer is hidden and the view can be pulled again.
     */
    public final void onRefreshComplete() {
        // release also calls this for a pull that falls short, so it only resets the flag and both
        // heights.
        refreshing = false;
        setStateHeight(header, 0);
        setStateHeight(footer, 0);
    }

    private void setStateHeight(TextView view, int height) {
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Both are reset at touch down so the slop check measures from the touch point.
                initialY = lastY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(event);
                break;
            default:
                // An up or cancel ends any tracking, so the next gesture starts fresh.
                beingDragged = false;
                break;
        }
        // True takes the rest of the gesture away from the list and sends it to onTouchEvent.
        return beingDragged;
    }

    /**
     * A move past the touch slop starts a pull where the list is at its top or bottom.
     */
    private void checkDragStart(MotionEvent event) {
        // lastY is not moved during interception, so dy is the travel since touch down: with a
        // 24px slop, a 30px downward move while the list is at its top starts a pull from the
        // start.
        float dy = event.getY() - lastY;
        if (dy > touchSlop && mode.allowsStart() && isReadyForPullStart()) {
            startDrag(event, true);
        } else if (dy < -touchSlop && mode.allowsEnd() && isReadyForPullEnd()) {
            startDrag(event, false);
        }
    }

    private void startDrag(MotionEvent event, boolean fromStart) {
        beingDragged = true;
        pullingFromStart = fromStart;
        // Re-basing here keeps the slop travel out of the pull, so the header grows from zero.
        initialY = lastY = event.getY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached here when the list kept no touch, e.g. an empty list.
                initialY = lastY = event.getY();
                // True keeps this view receiving the gesture's later events.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    // When the list consumed nothing, the drag start is detected here instead of
                    // during interception.
                    checkDragStart(event);
                }
                if (beingDragged) {
                    // Updated on each move so pullDistance reads the current finger position.
                    lastY = event.getY();
                    pull();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * From initialY 100 to lastY 340 pulling from the start gives 240 / 2 = 120; moving back past
     * the start clamps to 0, so the header shrinks to nothing rather than going negative.
     */
    private int pullDistance() {
        float distance = (lastY - initialY) / FRICTION;
        return (int) Math.max(0, pullingFromStart ? distance : -distance);
    }

    private void pull() {
        int distance = pullDistance();
        TextView view = pullingFromStart ? header : footer;
        // The text changes at the same distance that release uses to decide whether to refresh.
        if (distance >= triggerDistance) {
            view.setText("松开刷新");
        } else {
            view.setText(pullingFromStart ? "下拉刷新" : "上拉加载更多");
        }
        setStateHeight(view, distance);
    }

    private void release() {
        // A short release collapses both views and leaves refreshing false, so the next pull can
        // start.
        if (pullDistance() < triggerDistance) {
            onRefreshComplete();
            return;
        }
        // Flag and height are set before the listener runs, so a listener that calls
        // onRefreshComplete at once still leaves the view collapsed.
        refreshing = true;
        TextView view = pullingFromStart ? header : footer;
        view.setText("正在加载...");
        setStateHeight(view, triggerDistance);
        // With no listener the view stays refreshing until onRefreshComplete is called elsewhere.
        if (listener != null) {
            if (pullingFromStart) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }
}
