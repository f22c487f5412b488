/*
 * Stand-in for the IndexList library's OnItemClickListener (cn.ittiger.indexlist), which no
 * registry serves.
 * Told when an entry row is tapped.
 */
package cn.ittiger.indexlist.listener;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View childView, int position, T item);
}
