/*
 * Shows one class's score sheet. Each row shows a student's name, number, study time and six point
 * values from PerformanceDataVO. Points go through point(), so a missing value shows as 0 instead
 * of "null".
 */
package com.code.education.business.center.fragment.teacher.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.PerformanceDataVO;
import com.code.education.frame.utils.StringUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * Adapter for the score list of one class: each student's name, number, video study time, the
 * study, classroom, homework and exam points, the usual score and the final score.
 */
public class StudentAchievementsAdapter extends BaseAdapter {
	private Activity context;
	private List<PerformanceDataVO> list;

	public StudentAchievementsAdapter(Activity context, List<PerformanceDataVO> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Holds the nine TextViews of a row, so a recycled view skips findViewById.
	 */
	class ViewHolder {
		TextView name;
		TextView number;
		TextView study_time;
		TextView study_point;
		TextView lanclass_point;
		TextView homework_point;
		TextView exam_point;
		TextView statistics_point;
		TextView final_point;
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
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null root, as in the other adapters here. The ListView supplies the
			// layout params.
			convertView = LayoutInflater.from(context).inflate(R.layout.student_achievements_adapter_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			holder.study_time = (TextView) convertView.findViewById(R.id.study_time);
			holder.study_point = (TextView) convertView.findViewById(R.id.study_point);
			holder.lanclass_point = (TextView) convertView.findViewById(R.id.lanclass_point);
			holder.homework_point = (TextView) convertView.findViewById(R.id.homework_point);
			holder.exam_point = (TextView) convertView.findViewById(R.id.exam_point);
			holder.statistics_point = (TextView) convertView.findViewById(R.id.statistics_point);
			holder.final_point = (TextView) convertView.findViewById(R.id.final_point);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PerformanceDataVO info = list.get(position);
		StringUtil.setTextForView(holder.name, info.getUserName());
		StringUtil.setTextForView(holder.number, info.getIdentifier());
		// The study time comes as a ready-formatted string, not as a number.
		StringUtil.setTextForView(holder.study_time, info.getVideoTotalDurationStr());
		// setText is used directly because point() never returns null.
		holder.study_point.setText(point(info.getStudyPoint()));
		holder.lanclass_point.setText(point(info.getLanclassPoint()));
		holder.homework_point.setText(point(info.getHomeworkPoint()));
		holder.exam_point.setText(point(info.getExamPoint()));
		// The usual score sits in the statistics_point column.
		holder.statistics_point.setText(point(info.getStatisticsPoint()));
		holder.final_point.setText(point(info.getFinalPoint()));
		return convertView;
	}

	/**
	 * A missing point shows as 0.
	 */
	private String point(BigDecimal value) {
		// BigDecimal.toString keeps the scale, so 85.50 is shown as "85.50", not "85.5". A null
		// value is shown as "0".
		return value == null ? "0" : value.toString();
	}
}
