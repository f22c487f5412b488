/*
 * Lists the teaching classes of one course in a ListView. Each row shows the class name, the first
 * principal's name, the semester and the student count. Tapping a row opens NewMyClassRoomActivity
 * with that class and the course given to the constructor. It then stores the class id through
 * WorkApplication.getmSpUtil.
 */
package com.code.education.business.center.fragment.teacher.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.CourseInfoVO;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.center.fragment.teacher.NewMyClassRoomActivity;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.utils.StringUtil;

import java.util.List;

public class MyTeachingClassAdapter extends BaseAdapter {
	private Activity context;
	private List<TeachingClassVO> list;
	/**
	 * The course shared by all rows; it is passed unchanged with every tapped class.
	 */
	private CourseInfoVO model;

	public MyTeachingClassAdapter(Activity context, List<TeachingClassVO> list, CourseInfoVO model) {
		this.context = context;
		this.list = list;
		this.model = model;
	}

	class ViewHolder {
		TextView class_name;
		TextView teacher_name;
		TextView term;
		TextView number;
	}

	@Override
	public int getCount() {
		if (list != null) {
			return list.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (list != null) {
			return list.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A view is inflated only when none is recycled. The ViewHolder is kept as the tag, so
		// later calls skip the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with no parent, so layout params declared on the XML root are ignored.
			convertView = LayoutInflater.from(context).inflate(R.layout.my_teaching_class_adapter_item, null);
			holder.class_name = (TextView) convertView.findViewById(R.id.class_name);
			holder.teacher_name = (TextView) convertView.findViewById(R.id.teacher_name);
			holder.term = (TextView) convertView.findViewById(R.id.term);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final TeachingClassVO info = list.get(position);
		// Only the first principal is shown as the teacher. A null or empty list clears the
		// text.
		if (info.getCoursePrincipalVOList() != null && info.getCoursePrincipalVOList().size() != 0) {
			StringUtil.setTextForView(holder.teacher_name, info.getCoursePrincipalVOList().get(0).getPrincipalName());
		} else {
			holder.teacher_name.setText("");
		}
		StringUtil.setTextForView(holder.class_name, info.getName());
		StringUtil.setTextForView(holder.term, info.getSemesterName());
		// The count gets a suffix meaning people, so a class of 30 shows as 30人.
		StringUtil.setTextForView(holder.number, String.valueOf(info.getStudentCount()) + "人");
		// info is final and captured per row, so each listener acts on the class its row was bound
		// to.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewMyClassRoomActivity.enterIn(context, info,model);
				// The id is stored as a string, so getId must be non-null here.
				WorkApplication.getmSpUtil().setClassId(info.getId().toString());
			}
		});

		return convertView;
	}
}
