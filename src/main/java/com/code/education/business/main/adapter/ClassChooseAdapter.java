/*
 * Lists teaching classes and marks the one whose id equals the static vo. Every instance,
 * including subclasses, shares vo, and each constructor call replaces it with the value passed in.
 * Tapping a row stores that row's class in vo, reports the tap through the callback and redraws
 * the list, which moves the mark.
 */
package com.code.education.business.main.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.frame.utils.StringUtil;

import java.util.ArrayList;

/**
 * 选择班级列表。选中的班级放在静态的vo里，由打开选择框的页面读取。
 */
public class ClassChooseAdapter extends BaseAdapter {
	private Activity context;
	private ArrayList<TeachingClassVO> list;
	/**
	 * Shared by every adapter of this class and its subclasses, and readable by the page that
	 * opened the chooser.
	 */
	public static TeachingClassVO vo;
	private Callback callback;

	public interface Callback {
		public void onClick(View view, int position);
	}

	public ClassChooseAdapter(Activity context, ArrayList<TeachingClassVO> list, TeachingClassVO vo, Callback callback) {
		this.context = context;
		this.list = list;
		ClassChooseAdapter.vo = vo;
		this.callback = callback;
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
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.class_choose_item, null);
			holder.item = (LinearLayout) convertView.findViewById(R.id.item);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.btn_choose = (CheckBox) convertView.findViewById(R.id.btn_choose);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final TeachingClassVO info = list.get(position);
		// The box is disabled, so taps go to the row's listener instead, and its checked look
		// comes only from the background chosen below.
		holder.btn_choose.setEnabled(false);
		StringUtil.setTextForView(holder.name, info.getName());
		// Rows are matched by id with equals; if vo or its id is null, no row is marked.
		if (vo != null && vo.getId() != null && vo.getId().equals(info.getId())) {
			holder.btn_choose.setBackgroundResource(R.drawable.btn_choose);
		} else {
			holder.btn_choose.setBackgroundResource(R.drawable.single_checkbox_bgk);
		}
		holder.item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// vo is set before the callback runs, so the callback already sees the new choice.
				// notifyDataSetChanged then redraws the marks.
				vo = info;
				callback.onClick(v, position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class ViewHolder {
		LinearLayout item;
		TextView name;
		CheckBox btn_choose;
	}
}
