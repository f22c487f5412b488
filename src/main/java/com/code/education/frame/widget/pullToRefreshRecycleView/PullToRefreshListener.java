package com.code.education.frame.widget.pullToRefreshRecycleView;

/**
 * The list was pulled down to refresh, or scrolled to its end to load the next page.
 */
public interface PullToRefreshListener {
    void onRefresh();

    void onLoadMore();
}
