/*
 * Binds a list of published papers to list rows, each showing the paper name, the class name taken
 * from the TeachingClassVO given at construction, start and end dates, and a state label chosen by
 * studentAnswerState. The state also decides whether the score and redo views show. Row taps are
 * forwarded with their position to the Callback registered through setCallback.
 */
package com.code.education.business.center.fragment.student.task.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.PaperPublishVO;
import com.code.education.business.bean.TeachingClassVO;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyTaskAdapter extends BaseAdapter {
	private Context context;
	private List<PaperPublishVO> list;
	/**
	 * Teaching class whose name fills every row; in getView the local variable of the same name is
	 * the row's paper, not this class.
	 */
	private TeachingClassVO model;

	public MyTaskAdapter(Context context, List<PaperPublishVO> list, TeachingClassVO model) {
		super();
		this.context = context;
		this.model = model;
		this.list = list;
	}

	private int state;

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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its child views are cached in a ViewHolder stored as the tag,
		// while a recycled row gets its holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.myhomework_adapter_item_finish, null);
			holder.testName = (TextView) convertView.findViewById(R.id.test_name);
			holder.scoretx = (TextView) convertView.findViewById(R.id.score);
			holder.theClass = (TextView) convertView.findViewById(R.id.theClass);
			holder.startTime = (TextView) convertView.findViewById(R.id.start_time);
			holder.endTime = (TextView) convertView.findViewById(R.id.end_time);
			holder.statetx = (TextView) convertView.findViewById(R.id.state);
			holder.redo = (TextView) convertView.findViewById(R.id.redo);
			holder.layout_state = (RelativeLayout) convertView.findViewById(R.id.layout_state);
			holder.layout_score = (LinearLayout) convertView.findViewById(R.id.layout_score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PaperPublishVO model = list.get(position);
		String className = this.model.getName();
		if (model != null) {
			holder.testName.setText(model.getPaperName());
			holder.theClass.setText(className);
			// Dates show only year, month and day. A null date clears the text so a recycled row
			// keeps no stale value.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			if (model.getStartTime() != null) {
				holder.startTime.setText(String.valueOf(dateFormat.format(model.getStartTime())));
			} else {
				holder.startTime.setText("");
			}
			if (model.getEndTime() != null) {
				holder.endTime.setText(String.valueOf(dateFormat.format(model.getEndTime())));
			} else {
				holder.endTime.setText("");
			}
			// State 2 reveals the score, 3 reveals the redo view, and 1 and 4 hide both; any other
			// value leaves the row's views as they were.
			if (model.getStudentAnswerState() == 1) {
				holder.statetx.setText("已提交");
				holder.layout_score.setVisibility(View.GONE);
				holder.redo.setVisibility(View.GONE);
				holder.layout_state.setBackgroundColor(Color.parseColor("#5a74e3"));
			} else if (model.getStudentAnswerState() == 2) {
				holder.statetx.setText("已批改");
				holder.layout_score.setVisibility(View.VISIBLE);
				holder.redo.setVisibility(View.GONE);
				holder.layout_state.setBackgroundColor(Color.parseColor("#5a74e3"));
				if (model.getStuScore() != null) {
					holder.scoretx.setText(subZeroAndDot(String.valueOf(model.getStuScore())));
				} else {
					holder.scoretx.setText("");
				}
			} else if (model.getStudentAnswerState() == 3) {
				holder.statetx.setText("已完成");
				holder.redo.setVisibility(View.VISIBLE);
				holder.layout_score.setVisibility(View.GONE);
			} else if (model.getStudentAnswerState() == 4) {
				holder.statetx.setText("未做");
				holder.redo.setVisibility(View.GONE);
				holder.layout_score.setVisibility(View.GONE);
				holder.layout_state.setBackgroundColor(Color.parseColor("#ff9c00"));
			}
			// Taps go to mCallback with this row's position, so setCallback must be called before
			// any row is tapped.
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mCallback.onClick(v, position);
				}
			});
		}
		return convertView;
	}

	/**
	 * Strips trailing zeros and then a trailing dot, but only when a dot appears after the first
	 * character: 85.50 becomes 85.5, 90.0 becomes 90, and 100 stays 100 because it has no dot.
	 */
	public static String subZeroAndDot(String s) {
		if (s.indexOf(".") > 0) {
			s = s.replaceAll("0+?$", "");// 去掉多余的0
			s = s.replaceAll("[.]$", "");// 如最后一位是.则去掉
		}
		return s;
	}

	class ViewHolder {
		TextView testName, scoretx, theClass, startTime, endTime, redo, statetx;
		LinearLayout layout_score;
		RelativeLayout layout_state;
	}

	public interface Callback {
		public void onClick(View v, int position);
	};

	private Callback mCallback;

	public void setCallback(Callback pCallback) {
		mCallback = pCallback;
	}

}
