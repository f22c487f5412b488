/*
 * Binds discussion entries to rows that show the poster's avatar, name, formatted time, title,
 * reply count and an optional attached image. The activity passed in is used to inflate rows, to
 * open the detail and full-size image screens, and to run the delete call. Whether model1 is null
 * sets one mode for every row. When it is set, the delete icon is hidden and the detail screen
 * opens with false. When it is null, the icon shows and the detail screen opens with true.
 */
package com.code.education.business.center.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.DiscussionInfoVO;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.center.fragment.teacher.TinyWindowPlayActivity;
import com.code.education.business.center.fragment.teacher.discussion.DisDetailActivity;
import com.code.education.business.main.coursedetails.BigMapActivity;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.utils.DateUtils;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonDialog;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AskListAdapter extends BaseAdapter {

	/**
	 * The caller's list object, stored as passed; getCount treats null as no rows.
	 */
	private List<DiscussionInfoVO> list;
	/**
	 * One dialog slot shared by all rows. Each delete tap overwrites it, and both dialog buttons
	 * dismiss it and set it back to null.
	 */
	private CommonDialog outDialog;
	private TinyWindowPlayActivity context;
	private TeachingClassVO model1;

	public AskListAdapter(TinyWindowPlayActivity context, List<DiscussionInfoVO> list, TeachingClassVO model1) {
		this.context = context;
		this.list = list;
		this.model1 = model1;
	}

	@Override
	public int getCount() {
		// ListView only binds positions below this count, so a null list never reaches the
		// unchecked list.get in getView.
		if (list != null) {
			return list.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (list != null) {
			return list.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Child views are looked up only when a new row is inflated. A recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.ask_list_adapter_item, null);
			holder.pic = (RoundAngleImageView) convertView.findViewById(R.id.pic);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			holder.attachment = (ImageView) convertView.findViewById(R.id.attachment);
			holder.delete_reply = (ImageView) convertView.findViewById(R.id.delete_reply);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final DiscussionInfoVO info = list.get(position);
		if (model1 != null) {
			holder.delete_reply.setVisibility(View.GONE);
		} else {
			holder.delete_reply.setVisibility(View.VISIBLE);
		}

		// Each branch sets visibility both ways because a recycled row may still show the previous
		// item's state. The image URL is the global prefix followed by the stored path.
		if (info.getAttach() != null) {
			holder.attachment.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getAttach(), holder.attachment);
		} else {
			holder.attachment.setVisibility(View.GONE);
		}

		if (info.getFromUserHeadImage() != null) {
			ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getFromUserHeadImage(), holder.pic);
		} else {
			// Cancelling first stops an earlier load for this recycled view from landing after the
			// avatar has been cleared.
			ImageLoader.getInstance().cancelDisplayTask(holder.pic);
			holder.pic.setImageDrawable(null);
		}

		StringUtil.setTextForView(holder.name, info.getFromUserName());
		StringUtil.setTextForView(holder.time, DateUtils.formatMinute(info.getCreateTime()));
		StringUtil.setTextForView(holder.content, info.getTitle());
		StringUtil.setTextForView(holder.number, String.valueOf(info.getReplyCount()));

		// Listeners are replaced on every bind so they capture this row's info, not the item the
		// recycled view held before. The full-size screen gets the stored attachment path without
		// the global prefix.
		holder.attachment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BigMapActivity.enterIn(context, info.getAttach());
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (model1 != null) {
					DisDetailActivity.enterIn(context, info, false);
				} else {
					DisDetailActivity.enterIn(context, info, true);
				}
			}
		});
		// On confirm, the activity's deleteDiscussReply gets the entry id as a string. Any
		// exception from it, including one from a null id, is caught and only printed, after the
		// dialog has already closed.
		holder.delete_reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				outDialog = CommonDialog.createInstance(context);
				outDialog.show();
				outDialog.setTitle("删除评论？", null, null);
				outDialog.setMessage("确定要删除这条评论？");
				outDialog.setPositiveButton(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						outDialog.dismiss();
						outDialog = null;
						try {
							context.deleteDiscussReply(info.getId().toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				outDialog.setCancelButton(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						outDialog.dismiss();
						outDialog = null;
					}
				});

			}
		});
		return convertView;
	}

	/**
	 * Caches each row's child views in the view tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		RoundAngleImageView pic;
		TextView name;
		TextView time;
		TextView content;
		ImageView delete_reply;
		TextView number;
		ImageView attachment;
	}

}
