/*
 * Renders the exam papers published to one teaching class, one row per PaperPublishVO, with name,
 * time window, duration, enabled state and three submission counts. Each count area opens
 * ExamStateActivity for the same paper with an index: 0 for the not-corrected count, 1 for
 * corrected, and 2 for not committed. The edit button forwards the paper and the class given at
 * construction to JobEditActivity. Tapping the row starts ExamDetailActivity for a result, so the
 * context can react when it returns.
 */
package com.code.education.business.center.fragment.teacher.exam.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.PaperPublishVO;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.center.fragment.teacher.exam.ExamDetailActivity;
import com.code.education.business.center.fragment.teacher.exam.ExamListActivity;
import com.code.education.business.center.fragment.teacher.exam.ExamStateActivity;
import com.code.education.business.center.fragment.teacher.zuoye.JobEditActivity;
import com.code.education.frame.utils.DateUtils;
import com.code.education.frame.utils.StringUtil;

import java.util.List;

public class ExamListAdapter extends BaseAdapter{
	
	private ExamListActivity context;
	private List<PaperPublishVO> list;
	/**
	 * This is passed untouched to JobEditActivity from the edit button; the adapter never reads it
	 * itself.
	 */
	private TeachingClassVO classVO;
	
	public ExamListAdapter(ExamListActivity context,List<PaperPublishVO> list,TeachingClassVO classVO){
		this.context = context;
		this.list = list;
		this.classVO = classVO;
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView never runs against it.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// Only new rows are inflated and have their children looked up; recycled rows reuse the
		// ViewHolder stored in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.exam_list_adapter_item, null);
			holder.job_name = (TextView)view.findViewById(R.id.job_name);
			holder.startTime = (TextView)view.findViewById(R.id.startTime);
			holder.endTime = (TextView)view.findViewById(R.id.endTime);
			holder.noBatch_number = (TextView)view.findViewById(R.id.noBatch_number);
			holder.approved_number = (TextView)view.findViewById(R.id.approved_number);
			holder.order_number = (TextView)view.findViewById(R.id.order_number);
			holder.test_time = (TextView)view.findViewById(R.id.test_time);
			holder.edit_btn = (TextView)view.findViewById(R.id.edit_btn);
			holder.state = (TextView)view.findViewById(R.id.state);
			holder.noBatch_number_layout = (LinearLayout)view.findViewById(R.id.noBatch_number_layout);
			holder.approved_number_layout = (LinearLayout)view.findViewById(R.id.approved_number_layout);
			holder.order_number_layout = (LinearLayout)view.findViewById(R.id.order_number_layout);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		}
		
		final PaperPublishVO info = list.get(position);
		StringUtil.setTextForView(holder.job_name, String.valueOf(info.getPaperName()));
		StringUtil.setTextForView(holder.startTime, DateUtils.formatMinute(info.getStartTime()));
		// This text is overwritten below by the "~"-prefixed branch, so the end time seen on
		// screen comes from that later code.
		StringUtil.setTextForView(holder.endTime, DateUtils.formatMinute(info.getEndTime()));
		
		// A null duration clears the field, so a recycled row does not keep the previous paper's
		// minutes; a duration of 90 is shown as "90分钟".
		if(info.getDuration()!=null){
			StringUtil.setTextForView(holder.test_time, info.getDuration()+"分钟");
		}else{
			StringUtil.setTextForView(holder.test_time, "");
		}
		
		// When there is no end time, the row shows an open-ended label instead of a date.
		if(info.getEndTime()==null){
			StringUtil.setTextForView(holder.endTime, "~无期限");
		}else{
			StringUtil.setTextForView(holder.endTime, "~"+DateUtils.formatMinute(info.getEndTime()));
		}
		
		// The boolean state picks both the label and the background drawable, one pair for enabled
		// and one for not enabled.
		if(info.getState()){//状态
			StringUtil.setTextForView(holder.state, "已启用");
			holder.state.setBackground(context.getResources().getDrawable(R.drawable.item_state_bgk));
		}else{
			StringUtil.setTextForView(holder.state, "未启用");
			holder.state.setBackground(context.getResources().getDrawable(R.drawable.item_state_bgk1));
		}
		
		// A null count displays as "0"; the same rule applies to the corrected and not-committed
		// counts below.
		if(info.getNotCorrectingNum()!=null){
			StringUtil.setTextForView(holder.noBatch_number, String.valueOf(info.getNotCorrectingNum()));
		}else{
			StringUtil.setTextForView(holder.noBatch_number, "0");
		}
		
		if(info.getCorrectingNum()!=null){
			StringUtil.setTextForView(holder.approved_number, String.valueOf(info.getCorrectingNum()));
		}else{
			StringUtil.setTextForView(holder.approved_number, "0");
		}
		
		if(info.getNoCommitNum()!=null){
			StringUtil.setTextForView(holder.order_number, String.valueOf(info.getNoCommitNum()));
		}else{
			StringUtil.setTextForView(holder.order_number, "0");
		}
				
		// A view holds a single click listener, so this empty one is replaced by the detail
		// listener set further down.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		// Index 0 pairs with the not-corrected count shown in this area; the two listeners below
		// use 1 and 2 for the corrected and not-committed areas.
		holder.noBatch_number_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ExamStateActivity.enterIn(context.getActivity(), info, 0);
			}
		});
		holder.approved_number_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ExamStateActivity.enterIn(context.getActivity(), info, 1);
			}
		});
		holder.order_number_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ExamStateActivity.enterIn(context.getActivity(), info, 2);
			}
		});
		
		holder.edit_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				JobEditActivity.enterIn(context, info, classVO);
			}
		});
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The paper is sent whole as a Serializable extra under the key "model", and
				// request code 9001 identifies this launch when the result comes back to the
				// context.
				Intent intent = new Intent(context, ExamDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("model", info);
				intent.putExtras(bundle);
				context.startActivityForResult(intent, 9001);
			}
		});
		return view;
	}
	
	class ViewHolder{
		TextView job_name,startTime,endTime,noBatch_number,approved_number,order_number,test_time,edit_btn,state;
		LinearLayout noBatch_number_layout,approved_number_layout,order_number_layout;
	}

}
