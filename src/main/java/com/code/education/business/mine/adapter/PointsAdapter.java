/*
 * Fills recycled rows from a caller-owned list of PointsInfo entries. A Holder stored in each
 * row's tag keeps the three text views, so findViewById runs only when a row is first inflated.
 */
package com.code.education.business.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.PointsInfo;

import java.util.ArrayList;

/**
 * ListView adapter for the points history: one row per entry, showing its title, date and points.
 */
public class PointsAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is kept by reference, so the caller must call notifyDataSetChanged after
     * changing it.
     */
    private ArrayList<PointsInfo> list;

    public PointsAdapter(Context context, ArrayList<PointsInfo> list) {
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return this.list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_point_item, parent, false);
            holder = new Holder();
            holder.title = (TextView) convertView.findViewById(R.id.point_title);
            holder.date = (TextView) convertView.findViewById(R.id.point_date);
            holder.points = (TextView) convertView.findViewById(R.id.point_value);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        PointsInfo info = this.list.get(position);
        // A null entry leaves a recycled row showing the texts of whatever entry it showed before.
        if (info != null) {
            holder.title.setText(info.getTitle());
            holder.date.setText(info.getDate());
            holder.points.setText(info.getPoints());
        }
        return convertView;
    }

    class Holder {
        TextView title, date, points;
    }
}
