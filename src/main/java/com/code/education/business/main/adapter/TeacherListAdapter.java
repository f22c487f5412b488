/*
 * Lists the principal teachers of a course, one name per row. A null list gives zero rows.
 */
package com.code.education.business.main.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.CoursePrincipalVO;
import com.code.education.frame.utils.StringUtil;

import java.util.List;

/**
 * 课程负责老师列表
 */
public class TeacherListAdapter extends BaseAdapter {
	private Activity context;
	private List<CoursePrincipalVO> list;

	public TeacherListAdapter(Activity context, List<CoursePrincipalVO> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		if (this.list != null) {
			return this.list.size();
		} else {
			return 0;
		}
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is offered. The holder stored as the tag
		// saves the findViewById lookup when a row is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.teacher_list_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CoursePrincipalVO info = list.get(position);
		// The name is set on every bind, including reused rows, so a reused row never shows the
		// previous teacher.
		StringUtil.setTextForView(holder.name, info.getPrincipalName());
		return convertView;
	}

	class ViewHolder {
		TextView name;
	}
}
