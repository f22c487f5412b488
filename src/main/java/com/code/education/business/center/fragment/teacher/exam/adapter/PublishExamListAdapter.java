/*
 * Lists exam papers that can be published to a teaching class, one PaperInfoVO per row, with
 * title, creation time and duration. Each row's 发布 (publish) button opens PublishSettingsActivity
 * with that paper and the class passed to the constructor. The adapter itself changes no data.
 */
package com.code.education.business.center.fragment.teacher.exam.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.PaperInfoVO;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.center.fragment.teacher.exam.PubExamListActivity;
import com.code.education.business.center.fragment.teacher.zuoye.PublishSettingsActivity;
import com.code.education.frame.utils.DateUtils;
import com.code.education.frame.utils.StringUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 待发布试卷列表适配器
 */
public class PublishExamListAdapter extends BaseAdapter {
	HashMap<String, Boolean> states = new HashMap<String, Boolean>();
	private PubExamListActivity context;
	private List<PaperInfoVO> list;
	/**
	 * This is only forwarded to PublishSettingsActivity; the adapter never reads it.
	 */
	private TeachingClassVO classVO;

	public PublishExamListAdapter(PubExamListActivity context, List<PaperInfoVO> list, TeachingClassVO classVO) {
		this.context = context;
		this.list = list;
		this.classVO = classVO;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never called on it.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// Only new rows are inflated; recycled rows reuse the ViewHolder stored in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.publish_exam_list_adapter_item, null);
			holder.tv1 = (TextView) view.findViewById(R.id.item_tv1);
			holder.startTime = (TextView) view.findViewById(R.id.startTime);
			holder.test_time = (TextView) view.findViewById(R.id.test_time);
			holder.btn_fan = (TextView) view.findViewById(R.id.btn_fan);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		}

		// The button label is fixed and is set on every bind before the row's data is read.
		StringUtil.setTextForView(holder.btn_fan, "发布");

		final PaperInfoVO info = list.get(position);
		StringUtil.setTextForView(holder.tv1, info.getTitle());

		// A missing creation time leaves only the label, which also clears any time left over in a
		// recycled row.
		if (info.getCreateTime() != null) {
			StringUtil.setTextForView(holder.startTime, "创建时间：" + DateUtils.formatMinute(info.getCreateTime()));
		} else {
			StringUtil.setTextForView(holder.startTime, "创建时间：");
		}

		// A set duration is printed without a unit, e.g. 30 gives "考试时长：30", while a null duration
		// falls back to a fixed 45-minute text.
		if (info.getDuration() != null) {
			StringUtil.setTextForView(holder.test_time, "考试时长：" + info.getDuration().toString());
		} else {
			StringUtil.setTextForView(holder.test_time, "考试时长：45分钟");
		}
		holder.btn_fan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// info is the final reference captured for this bind, so the button publishes the
				// paper shown in this row, not one from an earlier use of the recycled view.
				PublishSettingsActivity.enterIn(context, info, classVO);

			}
		});

		return view;
	}

	class ViewHolder {
		TextView tv1, btn_fan, startTime, test_time;
	}

}
