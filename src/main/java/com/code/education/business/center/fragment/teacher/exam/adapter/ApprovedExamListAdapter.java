/*
 * Binds each student submission to a row showing avatar, name, identifier, a whole-number score
 * colored by a 60-point threshold, and a checkbox. The checkbox writes its state back into the
 * row's PaperStudentVO, and each bind restores the box from that flag, so choices survive view
 * recycling. Pressing the remind button on a chosen row replaces the contents of the caller's
 * checkedApprovedList with that one student and passes the student id to
 * ExamStateActivity.batchRemind. Tapping the row opens YpExamDetailActivity for that student.
 */
package com.code.education.business.center.fragment.teacher.exam.adapter;

import android.annotation.TargetApi;
import android.icu.math.BigDecimal;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.PaperStudentVO;
import com.code.education.business.center.fragment.teacher.exam.ExamStateActivity;
import com.code.education.business.center.fragment.teacher.exam.YpExamDetailActivity;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ApprovedExamListAdapter extends BaseAdapter {
	private ExamStateActivity context;
	private List<PaperStudentVO> list;
	/**
	 * This is the same list object the activity passed in, so when the remind button clears and
	 * refills it, the activity sees the change directly.
	 */
	private List<PaperStudentVO> checkedApprovedList;
	
	public ApprovedExamListAdapter(ExamStateActivity context,List<PaperStudentVO> list,List<PaperStudentVO> checkedApprovedList){
		this.context = context;
		this.list = list;
		this.checkedApprovedList = checkedApprovedList;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row and never reads the
		// null list.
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
	@TargetApi(Build.VERSION_CODES.N)
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// Child views are inflated and looked up only for a fresh row; a recycled convertView
		// already carries its ViewHolder in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.approved_list_adapter_item, null);
			holder.head_pic = (RoundAngleImageView)view.findViewById(R.id.head_pic);
			holder.stu_name = (TextView)view.findViewById(R.id.stu_name);
			holder.stu_number = (TextView)view.findViewById(R.id.stu_number);
			holder.score = (TextView)view.findViewById(R.id.score);
			holder.read_btn = (TextView)view.findViewById(R.id.read_btn);
			holder.cb = (CheckBox) view.findViewById(R.id.cb);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		}
		
		final PaperStudentVO info = list.get(position);
		// The checkbox is set from the model on every bind because a recycled row would otherwise
		// still show the previous student's checkbox state.
		holder.cb.setChecked(info.isChoose());
		ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getUserInfo().getHeadImage(), holder.head_pic);
		StringUtil.setTextForView(holder.stu_name, info.getUserInfo().getName());
		StringUtil.setTextForView(holder.stu_number, info.getUserInfo().getIdentifier());
		
		// The score is rounded half up to a whole number before display, e.g. 87.5 becomes "88"
		// and 87.4 becomes "87".
		BigDecimal big = new BigDecimal(info.getScore().setScale(0, BigDecimal.ROUND_HALF_UP));
		String value = String.valueOf(big);
		
		StringUtil.setTextForView(holder.score, ""+value);
		// intValue drops the fraction instead of rounding, so a score of 59.5 is shown as "60" but
		// compared here as 59 and colored red.
		if(info.getScore().intValue()>=60){
			holder.score.setTextColor(context.getResources().getColor(R.color.score1_bgk));//设置字体颜色
		}else{
			holder.score.setTextColor(context.getResources().getColor(R.color.red));//设置字体颜色
		}
		
		holder.read_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button acts only when this row's choose flag is set; otherwise a toast asks
				// for a selection first.
				if(info.isChoose()){
					checkedApprovedList.clear();
					checkedApprovedList.add(info);
					context.batchRemind(info.getId().toString());
				}else{
					CommonToast.commonToast(context, "请先选择");
				}
			}
		});
		holder.cb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The box state is stored on the model at this position, so the next bind of this
				// position shows the same choice.
				if(holder.cb.isChecked()){
					list.get(position).setChoose(true);
				}else{
					list.get(position).setChoose(false);
				}
				
			}
		});
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				YpExamDetailActivity.enterIn(context, info);
			}
		});
				
		return view;
	}
	
	class ViewHolder{
		RoundAngleImageView head_pic;
		TextView stu_name,stu_number,score,name,read_btn;
		CheckBox cb;
	}

}
