/*
 * Wraps a plain ListView, passing the adapter through, and judges the edges from the children it
 * has laid out.
 */
package com.code.education.frame.freshlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that can be pulled to refresh or to load the next page.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        // With no laid-out children, an empty or not yet drawn list, the top counts as reached so
        // it can still be pulled.
        if (list.getChildCount() == 0) {
            return true;
        }
        View first = list.getChildAt(0);
        // The first item must be showing and its top must not sit above the top padding.
        return list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        int count = list.getCount();
        // An empty list also counts as at its end, so a pull up is allowed there too.
        if (list.getChildCount() == 0 || count == 0) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        // The last item must be showing and its bottom must lie inside the bottom padding.
        return list.getLastVisiblePosition() >= count - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
