/*
 * Implements the pull by turning top padding into a header. While a downward drag starts at the
 * top of the list, half its distance becomes top padding with a hint drawn in it. Letting go at 60
 * dp or more holds the padding at 60 dp and calls onRefresh. Scrolling down onto the last item
 * calls onLoadMore. Each request stays blocked until the caller reports completion, and a refresh
 * in progress also blocks pulling and loading more. Nothing happens without a listener.
 */
package com.code.education.frame.widget.pullToRefreshRecycleView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A RecyclerView that refreshes when pulled down past its top (the gap above the list reads
 * "正在刷新..." until setRefreshComplete) and asks for the next page when scrolled to its last
 * item, while loading more is enabled (until setLoadMoreComplete).
 */
public class PullToRefreshRecyclerView extends RecyclerView {

    /**
     * The header grows by one pixel for every two pixels dragged.
     */
    private static final float FRICTION = 2.0f;

    /**
     * The header height that turns a release into a refresh, and the height the header keeps while
     * refreshing.
     */
    private final int triggerDistance;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private PullToRefreshListener listener;
    private boolean loadingMoreEnabled = true;
    private boolean loadingMore;
    private boolean refreshing;
    private boolean pulling;
    private float startY;
    private int headerHeight;
    private String headerText = "";

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        triggerDistance = (int) (60 * density);
        textPaint.setColor(0xFF666666);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Lets rows draw into the padding, so the list visibly slides down with the header instead
        // of being cut off.
        setClipToPadding(false);
    }

    public void setPullToRefreshListener(PullToRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        this.loadingMoreEnabled = enabled;
    }

    public void setRefreshComplete() {
        refreshing = false;
        setHeader(0, "");
    }

    public void setLoadMoreComplete() {
        loadingMore = false;
    }

    private void setHeader(int height, String text) {
        headerHeight = height;
        headerText = text;
        // Only the top padding changes; the other sides are kept.
        setPadding(getPaddingLeft(), height, getPaddingRight(), getPaddingBottom());
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A row may take the down event; the pull is measured from here all the same.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = event.getY();
            pulling = false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While refreshing, touches scroll the list normally and the header stays at full height.
        if (listener == null || refreshing) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float distance = (event.getY() - startY) / FRICTION;
                // A pull starts only on a downward move when the list can't scroll up any further;
                // startY moves to that point so the header grows from zero instead of jumping by
                // the drag already made.
                if (!pulling && distance > 0 && !canScrollVertically(-1)) {
                    pulling = true;
                    startY = event.getY();
                    distance = 0;
                }
                if (pulling) {
                    // Dragging back above the start shrinks the header to zero, never below. At
                    // density 2 the trigger is 120 px, so a 150 px drag gives a 75 px header that
                    // still shows the pull hint.
                    int height = (int) Math.max(0, distance);
                    setHeader(height, height >= triggerDistance ? "松开刷新" : "下拉刷新");
                    // Consumed, so the list itself doesn't scroll while the header is pulled.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // Uses the last height set during the drag.
                    if (headerHeight >= triggerDistance) {
                        refreshing = true;
                        setHeader(triggerDistance, "正在刷新...");
                        listener.onRefresh();
                    } else {
                        setHeader(0, "");
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Only downward scrolls can trigger a request, and only one request runs at a time.
        if (listener == null || !loadingMoreEnabled || loadingMore || refreshing || dy <= 0) {
            return;
        }
        if (isAtLastItem()) {
            loadingMore = true;
            listener.onLoadMore();
        }
    }

    private boolean isAtLastItem() {
        LayoutManager manager = getLayoutManager();
        Adapter adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        if (manager instanceof LinearLayoutManager) {
            // For linear layouts, checks whether the last visible position is the last index;
            // other layout managers fall back to whether the list can scroll further down.
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= adapter.getItemCount() - 1;
        }
        return !canScrollVertically(1);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The text is drawn after the rows so it sits on top of them in the header gap.
        super.dispatchDraw(canvas);
        if (headerHeight > 0) {
            // Centres the text vertically in the header band, using the same ascent-plus-descent
            // shift as the baseline.
            float y = headerHeight / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(headerText, getWidth() / 2f, y, textPaint);
        }
    }
}
