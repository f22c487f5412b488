package com.code.education.frame.widget;

import com.code.education.frame.freshlibrary.PullToRefreshBase;

/**
 * Paging of the pull-to-refresh lists.
 */
public class MyPullToRefreshListView {

    /**
     * After a page has loaded: pulling up loads more only while there is a next page; pulling down
     * always refreshes.
     */
    public static void loadMore(PullToRefreshBase<?> view, boolean hasNextPage) {
        view.onRefreshComplete();
        view.setMode(hasNextPage ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
    }
}
