/*
 * Binds CourseInfoVO items to course_item rows and recycles row views through a Holder stored as
 * the view's tag. Each bind fills the image, title, teacher and study count, and a tap opens the
 * course details screen for that item's id.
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
import com.code.education.business.bean.CourseInfoVO;
import com.code.education.business.classified.MajorCourseActivity;
import com.code.education.business.main.coursedetails.CourseDetailsActivity;
import com.code.education.frame.app.WorkApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CourseAdapter extends BaseAdapter {
    Context context;
    /**
     * Kept by reference, so changes the caller makes appear after notifyDataSetChanged.
     */
    ArrayList<CourseInfoVO> list;
    /**
     * Holds the row currently being bound and is reassigned on every getView call.
     */
    private Holder holder;
    public CourseAdapter(Context context,ArrayList<CourseInfoVO> list) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its child views are looked up once. Recycled rows reuse those
        // lookups from their tag.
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
        CourseInfoVO course = list.get(position);
        // A null course name or creator clears the text the recycled row already held.
        if (course != null){
            if (course.getPreimage() != null){
                // The stored preimage is a path appended to the global image URL prefix. A null
                // path shows the bundled course placeholder instead.
                ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + course.getPreimage(), holder.course_img);
            }
            else{
                holder.course_img.setImageResource(R.mipmap.course);
            }
            if (course.getCourseName() != null){
                holder.course_title.setText(course.getCourseName());
            }else{
                holder.course_title.setText("");
            }
            if (course.getCreatorName() != null){
                holder.course_teacher.setText(course.getCreatorName());
            }else{
                holder.course_teacher.setText("");
            }
            // The count text is set only when it is non-null, and the label is hidden for null or
            // 0. A count of 0 hides the label, while 12 shows "12人".
            if (course.getCourseStudyNum() != null){
                holder.course_joinedNumber.setText(course.getCourseStudyNum()+"人");
            }
            if(course.getCourseStudyNum() == null || course.getCourseStudyNum() == 0) {
                holder.course_joinedNumber.setVisibility(View.GONE);
            }else{
                holder.course_joinedNumber.setVisibility(View.VISIBLE);
            }
        }
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to MajorCourseActivity, so this adapter must be built with
                // that activity, or a tap throws ClassCastException.
                CourseDetailsActivity.enterIn((MajorCourseActivity)context,list.get(position).getId().toString());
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
}
