/*
 * Stand-in for the IndexList library's IndexStickyView (cn.ittiger.indexlist), which no registry
 * serves.
 * A plain list (RecyclerView) of the adapter's rows with a bar of the letters at its right: a
 * tap on a letter scrolls to it, a tap on an entry calls the adapter's listeners.
 */
package cn.ittiger.indexlist;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.ittiger.indexlist.adapter.IndexStickyViewAdapter;
import cn.ittiger.indexlist.entity.BaseEntity;

/**
 * Lays the adapter's rows into a vertical RecyclerView, with a letter row or an entry row chosen
 * by whether the row is a String. It adds a bar at the right holding one label for each letter
 * row, and tapping a label scrolls that row to the top. Entry rows send clicks and long presses to
 * the adapter's listeners at the moment they happen. Unlike the library's view, no letter header
 * stays pinned over the list while it scrolls.
 */
public class IndexStickyView extends FrameLayout {
    private static final int INDEX_ROW = 0;
    private static final int CONTENT_ROW = 1;

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final LinearLayout letterBar;

    public IndexStickyView(Context context) {
        this(context, null);
    }

    public IndexStickyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        letterBar = new LinearLayout(context);
        letterBar.setOrientation(LinearLayout.VERTICAL);
        letterBar.setGravity(Gravity.CENTER);
        addView(letterBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public <T extends BaseEntity> void setAdapter(final IndexStickyViewAdapter<T> adapter) {
        final List<Object> rows = adapter.getRows();
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                return rows.get(position) instanceof String ? INDEX_ROW : CONTENT_ROW;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return viewType == INDEX_ROW ? adapter.onCreateIndexViewHolder(parent) : adapter.onCreateContentViewHolder(parent);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                Object row = rows.get(position);
                if (row instanceof String) {
                    adapter.onBindIndexViewHolder(holder, position, (String) row);
                    return;
                }
                final T item = (T) row;
                adapter.onBindContentViewHolder(holder, position, item);
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapter.getOnItemClickListener() != null) {
                            adapter.getOnItemClickListener().onItemClick(v, holder.getAdapterPosition(), item);
                        }
                    }
                });
                holder.itemView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (adapter.getOnItemLongClickListener() == null) {
                            return false;
                        }
                        adapter.getOnItemLongClickListener().onItemLongClick(v, holder.getAdapterPosition(), item);
                        return true;
                    }
                });
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        });
        letterBar.removeAllViews();
        for (int i = 0; i < rows.size(); i++) {
            if (!(rows.get(i) instanceof String)) {
                continue;
            }
            final int position = i;
            TextView letter = new TextView(getContext());
            letter.setText((String) rows.get(i));
            letter.setTextColor(Color.DKGRAY);
            int pad = (int) (6 * getResources().getDisplayMetrics().density);
            letter.setPadding(pad, 0, pad, 0);
            letter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            });
            letterBar.addView(letter);
        }
    }
}
