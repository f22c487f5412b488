/*
 * Shows teachers as rows with avatar, name, identifier and a checkbox, and stores each tick on the
 * UserInfoVO itself. The selection therefore lives in the list passed to the constructor, so
 * whoever holds that list sees the choices. On each bind the checkbox only mirrors the item's
 * flag.
 */
package com.code.education.business.center.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.UserInfoVO;
import com.code.education.business.center.fragment.teacher.ChooseTeachersActivity;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChooseTeachersAdapter extends BaseAdapter {

	private ChooseTeachersActivity context;
	private List<UserInfoVO> list;
	private List<UserInfoVO> upList;

	public ChooseTeachersAdapter(ChooseTeachersActivity context, List<UserInfoVO> list, List<UserInfoVO> upList) {
		this.context = context;
		this.list = list;
		this.upList = upList;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.choose_teachers_adapter_item, null);
			holder.head_pic = (RoundAngleImageView) convertView.findViewById(R.id.head_pic);
			holder.teacher_name = (TextView) convertView.findViewById(R.id.teacher_name);
			holder.teacher_number = (TextView) convertView.findViewById(R.id.teacher_number);
			holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Setting the box from the item on every bind keeps ticks correct when rows are recycled
		// during scrolling.
		final UserInfoVO info = list.get(position);
		if (info.isChoose()) {
			holder.cb.setChecked(true);
		} else {
			holder.cb.setChecked(false);
		}
		if (info.getHeadImage() != null) {
			ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getHeadImage(), holder.head_pic);
		} else {
			// Cancelling a pending load before clearing stops an earlier item's avatar from
			// appearing later on this recycled view.
			ImageLoader.getInstance().cancelDisplayTask(holder.head_pic);
			holder.head_pic.setImageDrawable(null);
		}
		StringUtil.setTextForView(holder.teacher_name, info.getName());
		StringUtil.setTextForView(holder.teacher_number, info.getIdentifier());
		/* 复选框选择事件 */
		final ViewHolder finalHolder = holder;
		// This is an OnClickListener, not a checked-change listener, so the setChecked call above
		// does not write back into the list; only a user tap does. The box has already toggled
		// when onClick runs, so isChecked gives the new state.
		holder.cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (finalHolder.cb.isChecked()) {
					list.get(position).setChoose(true);
				} else {
					list.get(position).setChoose(false);
				}

			}
		});

		return convertView;
	}

	class ViewHolder {
		RoundAngleImageView head_pic;
		TextView teacher_name;
		TextView teacher_number;
		CheckBox cb;

	}

}
