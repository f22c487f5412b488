/*
 * Answers count, item and id from a list of items and leaves getView to subclasses; a null list is
 * replaced by an empty one, so list is never null.
 */
package com.code.education.frame.widget.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items; the subclass makes the row views.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> list;

    public CommonAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list == null ? new ArrayList<T>() : list;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list == null ? new ArrayList<T>() : list;
        // Makes the list view redraw its rows from the new items.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when items are added or removed.
        return position;
    }
}
