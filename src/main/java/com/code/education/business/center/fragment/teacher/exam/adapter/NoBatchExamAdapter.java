/*
 * Lists the students of one published paper, showing avatar, name and identifier for each
 * PaperStudentVO. Tapping a row opens WpExamDetailActivity for that student together with the
 * paper's manual-completion value, taken from the PaperPublishVO supplied at construction.
 */
package com.code.education.business.center.fragment.teacher.exam.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.PaperPublishVO;
import com.code.education.business.bean.PaperStudentVO;
import com.code.education.business.center.fragment.teacher.exam.ExamStateActivity;
import com.code.education.business.center.fragment.teacher.exam.WpExamDetailActivity;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NoBatchExamAdapter extends BaseAdapter {
	private ExamStateActivity context;
	private List<PaperStudentVO> list;
	/**
	 * This is read only when a row is tapped, for its manual-completion value, and every row
	 * shares the same instance.
	 */
	private PaperPublishVO model;
	
	public NoBatchExamAdapter(ExamStateActivity context,List<PaperStudentVO> list,PaperPublishVO model){
		this.context = context;
		this.list = list;
		this.model = model;
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView never reads it.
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
		// Only new rows are inflated; recycled rows reuse the ViewHolder kept in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.nobatch_adapter_item, null);
			holder.head_pic = (RoundAngleImageView)view.findViewById(R.id.head_pic);
			holder.stu_name = (TextView)view.findViewById(R.id.stu_name);
			holder.stu_number = (TextView)view.findViewById(R.id.stu_number);
			holder.read_btn = (TextView)view.findViewById(R.id.read_btn);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		}
		
		final PaperStudentVO info = list.get(position);
		// The avatar URL is the application's global image base concatenated with the student's
		// head-image path.
		ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getUserInfo().getHeadImage(), holder.head_pic);
		StringUtil.setTextForView(holder.stu_name, info.getUserInfo().getName());
		StringUtil.setTextForView(holder.stu_number, info.getUserInfo().getIdentifier());
		
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// info is captured fresh on each bind, so the listener opens the student currently
				// shown in this row even after the view has been recycled.
				WpExamDetailActivity.enterIn(context, info, model.getIsManualCompletion());
			}
		});
		
		return view;
	}
	
	class ViewHolder{
		RoundAngleImageView head_pic;
		TextView stu_name,stu_number,read_btn;
	}

}
