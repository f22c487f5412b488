/*
 * Binds a teacher's published papers (PaperPublishVO) to ListView rows in JobListActivity, caching
 * each row's views in a holder stored as the view's tag. getView fills each row with the paper
 * name, a start-to-end window, an enabled label and three counts, then attaches tap handlers. The
 * count blocks open JobStateViewActivity with an index, the row opens ViewPagerTestActivity for a
 * result, and the edit button opens JobEditActivity with the class given at construction.
 */
package com.code.education.business.center.fragment.teacher.zuoye.adapter;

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
import com.code.education.business.center.fragment.teacher.ViewPagerTestActivity;
import com.code.education.business.center.fragment.teacher.zuoye.JobEditActivity;
import com.code.education.business.center.fragment.teacher.zuoye.JobListActivity;
import com.code.education.business.center.fragment.teacher.zuoye.JobStateViewActivity;
import com.code.education.frame.utils.DateUtils;
import com.code.education.frame.utils.StringUtil;

import java.util.List;

public class JobListAdapter extends BaseAdapter {
	private List<PaperPublishVO> list;
	private JobListActivity context;
	/**
	 * Class the papers belong to; it is only forwarded, unchanged, to JobEditActivity.
	 */
	private TeachingClassVO classVO;
	public JobListAdapter(JobListActivity context, List<PaperPublishVO> list, TeachingClassVO classVO) {
		this.context=context;
		this.list=list;
		this.classVO = classVO;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView asks getView for no positions.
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
		// The position doubles as the id, so ids shift when items are removed or reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a newly inflated row runs findViewById; a recycled row reuses the holder from its
		// tag.
		if(convertView==null){
			holder=new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.job_list_adapter_item, null);
			holder.job_name = (TextView) convertView.findViewById(R.id.job_name);
			holder.startTime = (TextView) convertView.findViewById(R.id.startTime);
			holder.endTime = (TextView) convertView.findViewById(R.id.endTime);
			holder.noBatch_number = (TextView) convertView.findViewById(R.id.noBatch_number);
			holder.approved_number = (TextView) convertView.findViewById(R.id.approved_number);
			holder.order_number = (TextView) convertView.findViewById(R.id.order_number);
			holder.edit_btn = (TextView) convertView.findViewById(R.id.edit_btn);
			holder.state = (TextView) convertView.findViewById(R.id.state);
			holder.noBatch_number_layout = (LinearLayout) convertView.findViewById(R.id.noBatch_number_layout);
			holder.approved_number_layout = (LinearLayout) convertView.findViewById(R.id.approved_number_layout);
			holder.order_number_layout = (LinearLayout) convertView.findViewById(R.id.order_number_layout);
			convertView.setTag(holder);
		}
		else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Every field below is set on each call, fallbacks included, because a recycled row still
		// shows the previous item's values.
		final PaperPublishVO info = list.get(position);
		StringUtil.setTextForView(holder.job_name, info.getPaperName());
		StringUtil.setTextForView(holder.startTime, DateUtils.formatMinute(info.getStartTime()));
		// A null end time means the paper has no deadline, so a no-limit label follows the tilde
		// instead of a formatted date.
		if(info.getEndTime()==null){
			StringUtil.setTextForView(holder.endTime, "~无期限");
		}else {
			StringUtil.setTextForView(holder.endTime, "~"+DateUtils.formatMinute(info.getEndTime()));
		}
		// Each state sets both its label and its background, so a recycled row never keeps the
		// other state's colour.
		if (info.getState()){
			StringUtil.setTextForView(holder.state, "已启用");
			holder.state.setBackground(context.getResources().getDrawable(R.drawable.item_state_bgk));
		}else {
			StringUtil.setTextForView(holder.state, "未启用");
			holder.state.setBackground(context.getResources().getDrawable(R.drawable.item_state_bgk1));
		}
		// A null count shows as 0 rather than leaving the old number on a recycled row.
		if (info.getNotCorrectingNum()!=null){
			StringUtil.setTextForView(holder.noBatch_number, String.valueOf(info.getNotCorrectingNum()));
		}else {
			StringUtil.setTextForView(holder.noBatch_number, "0");
		}
		if(info.getCorrectingNum()!=null){
			StringUtil.setTextForView(holder.approved_number, String.valueOf(info.getCorrectingNum()));
		}else {
			StringUtil.setTextForView(holder.approved_number, "0");
		}
		if(info.getNoCommitNum()!=null){
			StringUtil.setTextForView(holder.order_number,String.valueOf(info.getNoCommitNum()));
		}else {
			StringUtil.setTextForView(holder.order_number,"0");
		}

		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		// The blocks pass index 0, 1 and 2, matching the counts from getNotCorrectingNum,
		// getCorrectingNum and getNoCommitNum shown in them.
		holder.noBatch_number_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				JobStateViewActivity.enterIn(context.getActivity(), info, 0);
			}
		});
		holder.approved_number_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				JobStateViewActivity.enterIn(context.getActivity(), info, 1);
			}
		});
		holder.order_number_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				JobStateViewActivity.enterIn(context.getActivity(), info, 2);
			}
		});
		// Sends the whole item as a Serializable under the key "model" and uses request code 9001,
		// so the reply comes back to the hosting JobListActivity's onActivityResult.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,ViewPagerTestActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("model",info);
				intent.putExtras(bundle);
				context.startActivityForResult(intent,9001);
			}
		});
		// Editing needs both the paper and the class given to the constructor.
		holder.edit_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				JobEditActivity.enterIn(context, info, classVO);
			}
		});
		return convertView;
	}
	/**
	 * Holds one row's child views; it is created once per inflated row and fetched later through
	 * the view's tag.
	 */
	class ViewHolder{
		TextView job_name;
		TextView startTime;
		TextView endTime;
		TextView noBatch_number;
		TextView approved_number;
		TextView order_number;
		LinearLayout noBatch_number_layout;
		LinearLayout approved_number_layout;
		LinearLayout order_number_layout;
		TextView edit_btn;
		TextView state;
	}
}
