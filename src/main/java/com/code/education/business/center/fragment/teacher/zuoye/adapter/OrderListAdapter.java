/*
 * Shows students with a checkbox and a remind button, so the JobStateViewActivity host can send a
 * reminder to one chosen student. Checkbox taps write the choice into each UserInfo's choose flag,
 * and getView restores the box from that flag. The remind button acts only for a chosen student:
 * it puts that student alone into the caller-supplied checkedList, then calls pushPaper with the
 * student's id.
 */
package com.code.education.business.center.fragment.teacher.zuoye.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.UserInfo;
import com.code.education.business.center.fragment.teacher.zuoye.JobStateViewActivity;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
	private List<UserInfo> list;
	/**
	 * Shared with the caller; the adapter empties it and adds exactly one student on each accepted
	 * remind tap.
	 */
	private List<UserInfo> checkedList;
	private JobStateViewActivity context;
	public OrderListAdapter(JobStateViewActivity context, List<UserInfo> list, List<UserInfo> checkedList) {
		this.context=context;
		this.list=list;
		this.checkedList = checkedList;
	}

	@Override
	public int getCount() {
		if(list!=null){
			return list.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if(list!=null){
			return list.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.order_list_adapter_item, null);
			holder.head_pic = (RoundAngleImageView) convertView.findViewById(R.id.head_pic);
			holder.stu_name = (TextView) convertView.findViewById(R.id.stu_name);
			holder.stu_number = (TextView) convertView.findViewById(R.id.stu_number);
			holder.read_btn = (TextView) convertView.findViewById(R.id.read_btn);
			holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
			convertView.setTag(holder);
		}
		else{
			holder=(ViewHolder) convertView.getTag();
		}
		final UserInfo info = list.get(position);
		// The box state comes from the model, not the view, because a recycled row still holds the
		// previous student's check. Calling setChecked here does not fire the click listener set
		// below.
		holder.cb.setChecked(info.isChoose());
		holder.read_btn.setText("提醒");
		if(info.getHeadImage()!=null){
			ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getHeadImage(), holder.head_pic);
		}else{
			ImageLoader.getInstance().displayImage(null, holder.head_pic);
		}
		holder.stu_name.setText(info.getName());
		holder.stu_number.setText(info.getIdentifier());
		holder.read_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a ticked student is reminded; otherwise a toast asks the teacher to select
				// first, and checkedList is left unchanged.
				if (info.isChoose()){
					checkedList.clear();
					checkedList.add(info);
					context.pushPaper(info.getId().toString());
				}else {
					CommonToast.commonToast(context,"请先选择");
				}
			}
		});
		final ViewHolder finalHolder = holder;
		// A click listener runs only on user taps, unlike a checked-change listener, so it records
		// the new state into the item at this position.
		holder.cb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (finalHolder.cb.isChecked()){
					list.get(position).setChoose(true);
				}else {
					list.get(position).setChoose(false);
				}
			}
		});
		return convertView;
	}
	class ViewHolder{
		TextView stu_name;
		TextView stu_number;
		TextView read_btn;
		RoundAngleImageView head_pic;
		CheckBox cb;
	}
}
