/*
 * Stand-in for the IndexList library's IndexStickyViewAdapter (cn.ittiger.indexlist), which no
 * registry serves.
 * Sorts the entries by the first letter of their index field (Chinese by its pinyin, others
 * under #) and lays them out as rows: a letter row, then its entries.
 */
package cn.ittiger.indexlist.adapter;

import android.icu.text.Transliterator;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.ittiger.indexlist.entity.BaseEntity;
import cn.ittiger.indexlist.listener.OnItemClickListener;
import cn.ittiger.indexlist.listener.OnItemLongClickListener;

/**
 * Sorts a copy of the entries once, in the constructor, by the letter indexOf gives them, with #
 * last, and then by their transliterated text. It flattens them into getRows, putting the letter
 * String before the first entry of each letter. Letters come from ICU's Han-Latin transliteration,
 * and fall back to plain upper case if ICU throws.
 */
public abstract class IndexStickyViewAdapter<T extends BaseEntity> {
    private static Transliterator toLatin;

    /** The rows: a String is a letter row, anything else an entry. */
    private final List<Object> rows = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;
    private OnItemLongClickListener<T> onItemLongClickListener;

    public IndexStickyViewAdapter(List<T> data) {
        List<T> sorted = new ArrayList<>(data);
        Collections.sort(sorted, new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                int byLetter = letterOrder(indexOf(a)) - letterOrder(indexOf(b));
                return byLetter != 0 ? byLetter : latin(a.getIndexField()).compareTo(latin(b.getIndexField()));
            }
        });
        String current = null;
        for (T item : sorted) {
            String index = indexOf(item);
            if (!index.equals(current)) {
                rows.add(index);
                current = index;
            }
            rows.add(item);
        }
    }

    private static int letterOrder(String index) {
        return "#".equals(index) ? Integer.MAX_VALUE : index.charAt(0);
    }

    private static synchronized String latin(String text) {
        if (text == null) {
            return "";
        }
        try {
            if (toLatin == null) {
                toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            return toLatin.transliterate(text).toUpperCase();
        } catch (RuntimeException e) {
            return text.toUpperCase();
        }
    }

    /** The letter an entry is filed under, A to Z, or #. */
    public String indexOf(T item) {
        String text = latin(item.getIndexField()).trim();
        char first = text.isEmpty() ? '#' : text.charAt(0);
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    public abstract RecyclerView.ViewHolder onCreateIndexViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindIndexViewHolder(RecyclerView.ViewHolder holder, int position, String indexItem);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position, T itemData);

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
        onItemLongClickListener = listener;
    }

    public OnItemClickListener<T> getOnItemClickListener() {
        return onItemClickListener;
    }

    public OnItemLongClickListener<T> getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    public List<Object> getRows() {
        return rows;
    }
}
