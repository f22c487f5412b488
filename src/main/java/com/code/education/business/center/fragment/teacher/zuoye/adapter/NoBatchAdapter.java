/*
 * Lists the students tied to one published paper, each row showing a head image, a name and an
 * identifier. Tapping a row opens WpJobDetailActivity for that student. The tap also passes the
 * paper's manual-completion setting, taken from the PaperPublishVO given at construction.
 */
package com.code.education.business.center.fragment.teacher.zuoye.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.PaperPublishVO;
import com.code.education.business.bean.PaperStudentVO;
import com.code.education.business.center.fragment.teacher.zuoye.WpJobDetailActivity;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NoBatchAdapter extends BaseAdapter {
	private List<PaperStudentVO> list;
	private Activity context;
	/**
	 * The paper the students belong to; only getIsManualCompletion is read from it, when a row is
	 * tapped.
	 */
	private PaperPublishVO model;
	public NoBatchAdapter(Activity context, List<PaperStudentVO> list, PaperPublishVO model) {
		this.context=context;
		this.list=list;
		this.model=model;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only for new rows; recycled rows reuse the cached
		// holder.
		if(convertView==null){
			holder=new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.nobatch_adapter_item, null);
			holder.head_pic = (RoundAngleImageView) convertView.findViewById(R.id.head_pic);
			holder.stu_name = (TextView) convertView.findViewById(R.id.stu_name);
			holder.stu_number = (TextView) convertView.findViewById(R.id.stu_number);
			holder.read_btn = (TextView) convertView.findViewById(R.id.read_btn);
			convertView.setTag(holder);
		}
		else{
			holder=(ViewHolder) convertView.getTag();
		}
		final PaperStudentVO info = list.get(position);
		// The stored path is appended to the app-wide image base URL. With no path, the pending
		// load is cancelled and the image cleared, because a recycled row could otherwise keep, or
		// later receive, the previous student's picture.
		if(info.getUserInfo().getHeadImage()!=null){
			ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getUserInfo().getHeadImage(), holder.head_pic);
		}else{
			ImageLoader.getInstance().cancelDisplayTask(holder.head_pic);
			holder.head_pic.setImageDrawable(null);
		}
		StringUtil.setTextForView(holder.stu_name, info.getUserInfo().getName());
		StringUtil.setTextForView(holder.stu_number, info.getUserInfo().getIdentifier());
		// A new listener is set on every bind so the tap captures this position's student, not the
		// one the recycled row showed before.
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WpJobDetailActivity.enterIn(context, info,model.getIsManualCompletion());
			}
		});
		return convertView;
	}
	class ViewHolder{
		TextView stu_name;
		TextView stu_number;
		TextView read_btn;
		RoundAngleImageView head_pic;
	}
}
