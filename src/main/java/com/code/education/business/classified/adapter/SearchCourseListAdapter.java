/*
 * Binds SolrCourseVO search results to course_item rows, using the same Holder-tag recycling as
 * CourseAdapter. It shows the image, title, first teacher and study count. Row taps go to a
 * Callback that the owner registers, so the owner decides what a tap opens.
 */
package com.code.education.business.classified.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.SolrCourseVO;
import com.code.education.frame.app.WorkApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SearchCourseListAdapter extends BaseAdapter {
    ArrayList<SolrCourseVO> list;
    Context context;
    private Holder holder;
    /**
     * Must be set through setCallback before any row is tapped, because a tap calls it without a
     * null check.
     */
    private  Callback mCallback;


    /**
     * Takes a raw ArrayList and keeps it by reference, so the caller can fill or clear it in place
     * and then call notifyDataSetChanged.
     */
    public SearchCourseListAdapter(Context context, ArrayList list) {
        this.context = context;
        this.list = list;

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
        // Positions double as ids, so an item's id changes when rows before it are added or
        // cleared.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.course_item, parent, false);
            holder = new Holder();
            holder.item = (LinearLayout) convertView.findViewById(R.id.item);
            holder.course_img = (ImageView) convertView.findViewById(R.id.course_img);
            holder.course_title = (TextView) convertView.findViewById(R.id.course_title);
            holder.course_joinedNumber = (TextView) convertView.findViewById(R.id.course_joined_number);
            holder.course_teacher = (TextView) convertView.findViewById(R.id.course_teacher);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }
        SolrCourseVO course = list.get(position);
        if (course != null){
            if (course.getPreimage() != null){
                // The preimage path is appended to the global image URL prefix. A null path falls
                // back to the bundled placeholder.
                ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + course.getPreimage(), holder.course_img);
            }
            else{
                holder.course_img.setImageResource(R.mipmap.course);
            }
            if (course.getCourseName() != null){
                holder.course_title.setText(course.getCourseName());
            } else {
                holder.course_title.setText("");
            }
            // Only the first teacher's name is shown. An empty or null teacher list clears the
            // recycled row's text.
            if (course.getTeacherList() != null && course.getTeacherList().size()!= 0){
                holder.course_teacher.setText(course.getTeacherList().get(0).getName());
            } else {
                holder.course_teacher.setText("");
            }
            // Unlike CourseAdapter, this adapter never hides the count label. A null count leaves
            // the text empty.
            if (course.getStudyNum() != null){
                holder.course_joinedNumber.setText(course.getStudyNum()+"人");
            } else {
                holder.course_joinedNumber.setText("");
            }
        }
        // A fresh listener is attached on every bind, so a recycled row reports its current
        // position rather than the one it was first built for.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onClick(v, position);
            }
        });
        return convertView;
    }


    class Holder{
        LinearLayout item;
        ImageView course_img;
        TextView course_title;
        TextView course_teacher;
        TextView course_joinedNumber;
        TextView course_state;
    }

    public void setCallback(Callback cb) {
        mCallback = cb;
    }

    /**
     * Receives the tapped row view and its adapter position, and the position indexes the list
     * passed to the constructor.
     */
    public interface Callback {
        void onClick(View v, int position);
    }
}
