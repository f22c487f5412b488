/*
 * Shows the discussions of a class for ThinkActivity, one row each with a state badge, a title, a
 * delete button and a detail button. getView reuses rows through a ViewHolder tag. It maps states
 * 1, 2 and 3 to a label and a background drawable. It also wires the buttons back to the activity:
 * delete calls deleteBrainstorming with the item id, and the detail button opens a screen chosen
 * by state. A null list is treated as empty by getCount and getItem.
 */
package com.code.education.business.center.fragment.teacher.Classroom.think.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassDiscussVO;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.center.fragment.teacher.Classroom.think.EditThinkActivity;
import com.code.education.business.center.fragment.teacher.Classroom.think.ThinkActivity;
import com.code.education.business.center.fragment.teacher.Classroom.think.ThinkDetailActivity;
import com.code.education.frame.utils.StringUtil;

import java.util.List;

public class ThinkListAdapter extends BaseAdapter {
	private ThinkActivity context;
	private List<LanclassDiscussVO> list;
    private LanclassInfo model;

	public ThinkListAdapter(ThinkActivity context, List<LanclassDiscussVO> list,LanclassInfo model) {
		this.context = context;
		this.list = list;
        this.model=model;
	}

	@Override
	public int getCount() {
		
		// A null list yields zero rows, so the view shows nothing instead of failing.
		if (list != null) {
			return list.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (list != null) {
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
		ViewHolder holder = null;
		View v = null;
		if (convertView == null) {
			holder = new ViewHolder();

			// With a null parent, the layout params set on the item's root in XML are not applied.
			v = LayoutInflater.from(context).inflate(R.layout.think_list_adapter_item, null);

			holder.state =  v.findViewById(R.id.state);
			holder.title =  v.findViewById(R.id.title);
            holder.delete =  v.findViewById(R.id.delete_button);
            holder.detail_btn =  v.findViewById(R.id.detail_btn);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			v = convertView;
		}
		// final so the click listeners below capture this row's item, not a later one.
		final LanclassDiscussVO info = list.get(position);
		// A state outside 1 to 3 changes neither the text nor the background, so a recycled row
		// keeps the badge of the item it showed before.
		switch (info.getState()){
			case 1:StringUtil.setTextForView(holder.state, "未开始");
				holder.state.setBackground(context.getResources().getDrawable(R.drawable.tink_tiem_bkg_orange));
				break;
			case 2:StringUtil.setTextForView(holder.state, "进行中");
				holder.state.setBackground(context.getResources().getDrawable(R.drawable.tink_tiem_bkg_blue));
				break;
			case 3:StringUtil.setTextForView(holder.state, "已结束");
				holder.state.setBackground(context.getResources().getDrawable(R.drawable.tink_tiem_bkg_gray));
				break;
		}

		StringUtil.setTextForView(holder.title, info.getTitle());
        // Set on every bind so a recycled row deletes the item it now shows.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.deleteBrainstorming(info.getId().toString());
            }
        });
        holder.detail_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// Not-started discussions open the editor, others open the detail view
				switch (info.getState()){
					case 1:EditThinkActivity.enterIn(context,info);
						break;
					// State 2 passes true and state 3 passes false. Any other state makes the tap
					// do nothing.
					case 2: ThinkDetailActivity.enterIn(context,info,true);
						break;
					case 3: ThinkDetailActivity.enterIn(context,info,false);
						break;
				}

            }
        });
		return v;
	}

	/**
	 * Caches the row's views so a recycled row skips findViewById.
	 */
	class ViewHolder {
		TextView state,title;
        RelativeLayout delete;
        LinearLayout detail_btn;
	}


}
