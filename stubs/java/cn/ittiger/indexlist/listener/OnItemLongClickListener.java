/*
 * Stand-in for the IndexList library's OnItemLongClickListener (cn.ittiger.indexlist), which no
 * registry serves.
 * Told when an entry row is long-pressed.
 */
package cn.ittiger.indexlist.listener;

import android.view.View;

public interface OnItemLongClickListener<T> {
    void onItemLongClick(View childView, int position, T item);
}
