/*
 * Stand-in for the IndexList library's IndexHeaderFooterAdapter (cn.ittiger.indexlist), which no
 * registry serves.
 * Rows shown above or below the indexed entries under one index; the app builds one and shows it
 * nowhere.
 */
package cn.ittiger.indexlist.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public abstract class IndexHeaderFooterAdapter<T> {
    /** The list would show data under the letter index (its label indexValue); nothing adds it to one. */
    public IndexHeaderFooterAdapter(String index, String indexValue, List<T> data) {
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position, T itemData);
}
