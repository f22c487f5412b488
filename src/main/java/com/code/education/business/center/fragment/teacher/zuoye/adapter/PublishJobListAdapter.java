/*
 * Lists paper templates (PaperInfoVO) in PubJobListActivity, each row showing the title, the
 * creation time formatted to the minute and a publish button. The button opens
 * PublishSettingsActivity with the tapped paper and the class given at construction; the row
 * itself has no click action. Views are looked up once per inflated row and reused through a
 * holder stored in the view's tag.
 */
package com.code.education.business.center.fragment.teacher.zuoye.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.PaperInfoVO;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.center.fragment.teacher.zuoye.PubJobListActivity;
import com.code.education.business.center.fragment.teacher.zuoye.PublishSettingsActivity;
import com.code.education.frame.utils.DateUtils;
import com.code.education.frame.utils.StringUtil;

import java.util.HashMap;
import java.util.List;

public class PublishJobListAdapter extends BaseAdapter {
	private List<PaperInfoVO> list;
	private PubJobListActivity context;
    /**
     * Target class for publishing, forwarded unchanged to PublishSettingsActivity.
     */
    private TeachingClassVO classVO;
	public PublishJobListAdapter(PubJobListActivity context, List<PaperInfoVO> list, TeachingClassVO classVO) {
		this.context=context;
		this.list=list;
        this.classVO = classVO;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView, which reads the list without a null check, is
		// never called for it.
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
		// Ids are just positions and change when items move.
		return position;
	}
    HashMap<String ,Boolean> states = new HashMap<String ,Boolean>();
    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.publish_job_list_adapter_item, null);
            holder.tv1 = (TextView) convertView.findViewById(R.id.item_tv1);
            holder.btn_fan = (TextView) convertView.findViewById(R.id.btn_fan);
            holder.startTime = (TextView) convertView.findViewById(R.id.startTime);
            convertView.setTag(holder);
		}
		else{
			holder=(ViewHolder) convertView.getTag();
		}
		final PaperInfoVO info = list.get(position);
        // The title, the fixed publish label and the creation time are all set on every bind, so a
        // recycled row shows only this paper's data.
        StringUtil.setTextForView(holder.tv1, info.getTitle());
        StringUtil.setTextForView(holder.btn_fan,"发布");
        StringUtil.setTextForView(holder.startTime,"创建时间："+DateUtils.formatMinute(info.getCreateTime()));
        // The listener is replaced on each bind so the tap captures this row's paper.
        holder.btn_fan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PublishSettingsActivity.enterIn(context,info,classVO);
            }
        });
		return convertView;
	}
	class ViewHolder{
        TextView tv1;
        TextView btn_fan;
        TextView startTime;
	}
}
