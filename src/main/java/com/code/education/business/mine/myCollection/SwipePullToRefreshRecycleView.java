package com.code.education.business.mine.myCollection;

import android.content.Context;
import android.util.AttributeSet;

import com.code.education.frame.widget.pullToRefreshRecycleView.PullToRefreshRecyclerView;

/**
 * The collection lists: the pull-to-refresh list whose rows are SwipeMenuLayouts. Its callers
 * end a refresh and a load-more alike with setRefreshComplete.
 */
public class SwipePullToRefreshRecycleView extends PullToRefreshRecyclerView {

    public SwipePullToRefreshRecycleView(Context context) {
        super(context);
    }

    public SwipePullToRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setRefreshComplete() {
        super.setRefreshComplete();
        setLoadMoreComplete();
    }

    /**
     * Closes the row whose menu was opened last, at once, so a reused row does not show it.
     */
    public void clearLastMenuLayout() {
        SwipeMenuLayout.closeOpenMenu();
    }
}
