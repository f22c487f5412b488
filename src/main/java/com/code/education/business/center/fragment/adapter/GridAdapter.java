/*
 * Adapter that binds a list of UserInfoVO to one grid cell per entry, with a round avatar and a
 * name, and treats a null list as empty. getView reuses recycled cells through a ViewHolder kept
 * in the view tag. It loads the avatar with the universal image loader from the global image URL
 * plus the user's path, and clears the image when there is no path.
 */
package com.code.education.business.center.fragment.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.UserInfoVO;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Shows the chosen teachers of a new class as a grid: avatar and name.
 */
public class GridAdapter extends BaseAdapter {

	private List<UserInfoVO> list;
	private Activity context;

	public GridAdapter(Activity context, List<UserInfoVO> list) {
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
		// The position doubles as the id, so an id follows the slot and not the user when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the root's layout parameters from the XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_adapter_item, null);
			holder.head_pic = (RoundAngleImageView) convertView.findViewById(R.id.head_pic);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only reached for positions below getCount, which is non-zero only for a non-null list.
		UserInfoVO info = list.get(position);
		if (StringUtil.isNotNull(info.getHeadImage())) {
			ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getHeadImage(), holder.head_pic);
		} else {
			// Passing null clears the view, so a recycled cell does not keep an earlier user's
			// avatar.
			ImageLoader.getInstance().displayImage(null, holder.head_pic);
		}
		StringUtil.setTextForView(holder.name, info.getName());
		return convertView;
	}

	class ViewHolder {
		RoundAngleImageView head_pic;
		TextView name;
	}

}
