/*
 * Adapter that lists TeachingClassVO entries, one row per class with its picture, course name,
 * class name, first principal's name and study progress, and treats a null list as empty. Rows are
 * recycled through a ViewHolder stored in the view tag. Each bind sets a fresh click listener that
 * captures that row's entry, so a tap on a reused row opens MyStudydDetailActivity for the entry
 * the row shows now.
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
import com.code.education.business.center.fragment.teacher.MyStudydDetailActivity;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Shows the classes whose courses the user studies. Tapping a row opens the course catalog of that
 * class in MyStudydDetailActivity.
 */
public class MyStudyAdapter extends BaseAdapter {

	private List<TeachingClassVO> list;
	private Activity context;

	public MyStudyAdapter(Activity context, List<TeachingClassVO> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		if (list != null) {
			return list.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (list != null) {
			return list.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the root's XML layout parameters are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.my_study_adapter_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.courseName = (TextView) convertView.findViewById(R.id.course_name);
			holder.className = (TextView) convertView.findViewById(R.id.class_name);
			holder.teacherName = (TextView) convertView.findViewById(R.id.teacher_name);
			holder.progress = (TextView) convertView.findViewById(R.id.study_percentage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final TeachingClassVO info = list.get(position);
		ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getPreimage(), holder.image);
		StringUtil.setTextForView(holder.courseName, info.getCourseName());
		StringUtil.setTextForView(holder.className, info.getName());
		// Only the first principal is shown; for a null or empty list the text is set to empty so
		// a recycled row loses its old name.
		if (info.getCoursePrincipalVOList() != null && info.getCoursePrincipalVOList().size() != 0) {
			StringUtil.setTextForView(holder.teacherName, info.getCoursePrincipalVOList().get(0).getPrincipalName());
		} else {
			StringUtil.setTextForView(holder.teacherName, "");
		}
		// Empty text when there is no percentage, so a reused row shows no stale value; otherwise
		// the study-progress label followed by the value's string form.
		StringUtil.setTextForView(holder.progress, info.getStudyPercentage() == null ? "" : "学习进度：" + info.getStudyPercentage());
		// Set on every bind rather than once at inflation, because the listener must capture the
		// entry this row shows now.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// context is the Activity given to the constructor; enterIn gets it together with
				// the captured entry.
				MyStudydDetailActivity.enterIn(context, info);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView courseName;
		TextView className;
		TextView teacherName;
		TextView progress;
	}

}
