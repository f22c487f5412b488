/*
 * Lists courses as clickable rows with a preview image, course name, study count and formatted
 * creation time. Tapping a row opens the course's teaching screen. Rows are recycled through a
 * view holder, so every bind rewrites each field it shows.
 */
package com.code.education.business.center.fragment.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.CourseInfoVO;
import com.code.education.business.center.fragment.teacher.MyTeachingActivity;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.utils.DateUtils;
import com.code.education.frame.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyLessonAdapter extends BaseAdapter {

	/**
	 * Stored as passed; a null list yields zero rows through getCount, so getView is never asked
	 * to index it.
	 */
	private List<CourseInfoVO> list;
	private Activity context;

	public MyLessonAdapter(Activity context, List<CourseInfoVO> list) {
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
		// A row is inflated and its views cached only when no recycled view is offered. Otherwise
		// the cached holder is read back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.my_lesson_adapter_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.className = (TextView) convertView.findViewById(R.id.class_name);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.classRoom = (TextView) convertView.findViewById(R.id.class_room);
			holder.courseStudyNum = (TextView) convertView.findViewById(R.id.courseStudyNum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CourseInfoVO info = list.get(position);
		// The preview is loaded on every bind from the global prefix plus the stored path, so a
		// recycled row's image is replaced by this item's.
		ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getPreimage(), holder.image);
		StringUtil.setTextForView(holder.className, info.getCourseName());
		// The study count gets the 人 suffix. When it is null, the view is cleared so a
		// recycled row does not keep its earlier text.
		if (info.getCourseStudyNum() != null) {
			StringUtil.setTextForView(holder.courseStudyNum, info.getCourseStudyNum().toString() + "人");
		} else {
			holder.courseStudyNum.setText("");
		}

		// The class_room view shows the course's creation time, formatted by
		// DateUtils.formatMinute.
		StringUtil.setTextForView(holder.classRoom, DateUtils.formatMinute(info.getCreateTime()));
		// Replaced on each bind so a tap opens the course this row holds now, not one from before
		// recycling.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				MyTeachingActivity.enterIn(context, info);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView className;
		TextView name;
		TextView classRoom;
		LinearLayout progress_layout;
		ProgressBar progress;
		TextView courseStudyNum;
	}

}
