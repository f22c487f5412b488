/*
 * Binds each course to a row with a name and a radio button. Each getView checks a row's button by
 * comparing its id with the static vo, so a tap sets vo and redraws all rows, leaving at most one
 * checked. Because vo is static, the selection is shared by all instances of this adapter and
 * outlives any single one.
 */
package com.code.education.business.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.TeachingClassVO;

import java.util.ArrayList;

/**
 * Course picker of the statistics screen. The course tapped last is kept in the static vo, which
 * the screen reads when the choice is confirmed.
 */
public class MyStatisticsTeaAdapter extends BaseAdapter {
    /**
     * Null until a course with an id is passed to the constructor or a row is tapped.
     */
    public static TeachingClassVO vo;
    private Context context;
    private ArrayList<TeachingClassVO> list;
    private Callback mCallback;

    /**
     * A given course that has an id becomes the selection; an empty one keeps the current one.
     */
    public MyStatisticsTeaAdapter(Context context, ArrayList<TeachingClassVO> list, TeachingClassVO vo, Callback callback) {
        this.context = context;
        this.list = list;
        this.mCallback = callback;
        // A vo without an id leaves whatever course an earlier adapter or tap put in the static
        // field.
        if (vo != null && vo.getId() != null) {
            MyStatisticsTeaAdapter.vo = vo;
        }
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

    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_statistics_tea_item, parent, false);
            holder = new Holder();
            holder.name = (TextView) convertView.findViewById(R.id.course_name);
            holder.choose = (RadioButton) convertView.findViewById(R.id.btn_choose);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final TeachingClassVO info = this.list.get(position);
        holder.name.setText(info.getCourseName());
        // Matching is by id, not by reference, so a course object passed in from elsewhere still
        // checks its row. A null vo or id checks no row.
        holder.choose.setChecked(vo != null && vo.getId() != null && vo.getId().equals(info.getId()));
        // The listener is set again on every bind, so a recycled row reports its current position
        // and course.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vo = info;
                notifyDataSetChanged();
                if (mCallback != null) {
                    // The callback fires after vo is updated and the redraw is requested, so it
                    // can read the new selection.
                    mCallback.onClick(v, position);
                }
            }
        });
        return convertView;
    }

    class Holder {
        TextView name;
        RadioButton choose;
    }

    public interface Callback {
        void onClick(View view, int position);
    }
}
