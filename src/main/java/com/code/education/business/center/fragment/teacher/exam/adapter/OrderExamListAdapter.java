/*
 * Shows students as UserInfo rows, each with avatar, name, identifier, a checkbox and a button
 * labelled 提醒 (remind). The checkbox state lives in each UserInfo's choose flag, which every bind
 * reads back, so recycled rows keep the correct tick. Pressing the button on a chosen row empties
 * the caller's checkedList, puts that one user in it and passes the user's id to
 * ExamStateActivity.pushPaper. On an unchosen row, the button only shows a toast.
 */
package com.code.education.business.center.fragment.teacher.exam.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.UserInfo;
import com.code.education.business.center.fragment.teacher.exam.ExamStateActivity;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderExamListAdapter extends BaseAdapter {
	private ExamStateActivity context;
	private List<UserInfo> list;
	/**
	 * This field is shared by reference with the activity that supplied it, so the activity sees
	 * the single-user list the button builds.
	 */
	List<UserInfo> checkedList ;

	
	public OrderExamListAdapter(ExamStateActivity context, List<UserInfo> list, List<UserInfo> checkedList){
		this.context = context;
		this.list = list;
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
		View view;
		// Inflation and view lookups happen only for a fresh row; a recycled row brings its
		// ViewHolder in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.order_list_adapter_item, null);
			holder.head_pic = (RoundAngleImageView)view.findViewById(R.id.head_pic);
			holder.stu_name = (TextView)view.findViewById(R.id.stu_name);
			holder.stu_number = (TextView)view.findViewById(R.id.stu_number);
			holder.read_btn = (TextView)view.findViewById(R.id.read_btn);
			holder.cb = (CheckBox) view.findViewById(R.id.cb);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		}
		
		final UserInfo info = list.get(position);
		holder.cb.setChecked(info.isChoose());
		// The button's background and label are reset on every bind, so each row shows the same
		// remind button regardless of the recycled view's earlier state.
		holder.read_btn.setBackground(context.getResources().getDrawable(R.drawable.job_edit_bgk));
		holder.read_btn.setText("提醒");
		ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getHeadImage(), holder.head_pic);
		
		holder.stu_name.setText(info.getName());
		holder.stu_number.setText(info.getIdentifier());
		
		holder.read_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(info.isChoose()){
					checkedList.clear();
					checkedList.add(info);
					context.pushPaper(info.getId().toString());
				}else{
					CommonToast.commonToast(context, "请先选择");
				}
			}
		});
		holder.cb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click has already toggled the box, so its current checked state is copied
				// into the model at this position.
				if(holder.cb.isChecked()){
					list.get(position).setChoose(true);
				}else{
					list.get(position).setChoose(false);
				}
				
			}
		});
		return view;
	}
	
	class ViewHolder{
		RoundAngleImageView head_pic;
		TextView stu_name,stu_number,read_btn;
		CheckBox cb;
	}

}
