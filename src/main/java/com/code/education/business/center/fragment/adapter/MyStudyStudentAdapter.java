/*
 * Adapter that shows the student's classes as cards bound from TeachingClassVO entries and treats
 * a null list as empty. It keeps no ViewHolder: each bind looks up the views with findViewById on
 * the recycled card. Every bind sets a new click listener that captures the shown entry and opens
 * CourseTeachingClassActivity for it.
 */
package com.code.education.business.center.fragment.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.center.fragment.student.CourseTeachingClassActivity;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The classes the student has joined, as cards: picture, class, course and study progress.
 * Tapping a card opens that class's home.
 */
public class MyStudyStudentAdapter extends BaseAdapter {

	private List<TeachingClassVO> list;
	private Activity context;

	public MyStudyStudentAdapter(Activity context, List<TeachingClassVO> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against parent with attachToRoot false, so the card keeps its XML layout
			// parameters and is not added to the list by the inflater.
			convertView = LayoutInflater.from(context).inflate(R.layout.my_study_student_item, parent, false);
		}
		final TeachingClassVO info = list.get(position);
		ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getPreimage(),
				(ImageView) convertView.findViewById(R.id.image));
		StringUtil.setTextForView((TextView) convertView.findViewById(R.id.class_name), info.getName());
		StringUtil.setTextForView((TextView) convertView.findViewById(R.id.course_name), info.getCourseName());
		// Empty text when no percentage is known, so a recycled card does not show a stale value;
		// otherwise the label, a space and the value.
		StringUtil.setTextForView((TextView) convertView.findViewById(R.id.progress),
				info.getStudyPercentage() != null ? "学习进度 " + info.getStudyPercentage() : "");
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CourseTeachingClassActivity.enterIn(context, info);
			}
		});
		return convertView;
	}
}
