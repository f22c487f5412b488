/*
 * Adapter that binds CourseKnowledgeNoteVO entries to note rows inside TinyWindowPlayActivity and
 * treats a null list as empty. Views are recycled through a ViewHolder kept in the tag. Each bind
 * loads the author avatar and the optional note picture from the global image URL plus the stored
 * path, formats the creation time with DateUtils.formatMinute, and sets a picture click that opens
 * BigMapActivity with the note's image path.
 */
package com.code.education.business.center.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.CourseKnowledgeNoteVO;
import com.code.education.business.center.fragment.teacher.TinyWindowPlayActivity;
import com.code.education.business.main.coursedetails.BigMapActivity;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.utils.DateUtils;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Shows notes on a knowledge point: author avatar, name, time, visibility, text and an optional
 * picture.
 */
public class NotesListAdapter extends BaseAdapter {

	private List<CourseKnowledgeNoteVO> list;
	/**
	 * Typed as TinyWindowPlayActivity rather than a plain Activity, so the adapter can only be
	 * built from that screen.
	 */
	private TinyWindowPlayActivity context;

	public NotesListAdapter(TinyWindowPlayActivity context, List<CourseKnowledgeNoteVO> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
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
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the root's XML layout parameters are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.notes_list_adapter_item, null);
			holder.head_pic = (RoundAngleImageView) convertView.findViewById(R.id.head_pic);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.state = (TextView) convertView.findViewById(R.id.state);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.note_pic = (RoundAngleImageView) convertView.findViewById(R.id.note_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CourseKnowledgeNoteVO info = list.get(position);
		// Only a null check here, unlike GridAdapter's StringUtil.isNotNull, so an empty path
		// still loads the bare base URL.
		if (info.getUserHeadImage() != null) {
			ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getUserHeadImage(), holder.head_pic);
		} else {
			// Clearing with null stops a recycled row from showing an earlier author's avatar.
			ImageLoader.getInstance().displayImage(null, holder.head_pic);
		}
		StringUtil.setTextForView(holder.name, info.getUserName());
		StringUtil.setTextForView(holder.time, DateUtils.formatMinute(info.getCreateTime()));
		// AddNotesActivity saves state 1 for a public note and 3 for one only its author sees.
		StringUtil.setTextForView(holder.state, info.getState() != null && info.getState() == 3 ? "仅自己可见" : "公开");
		StringUtil.setTextForView(holder.content, info.getContent());
		// Shown again for rows with an image because views are reused, and set to GONE otherwise
		// so the picture takes no space.
		if (info.getImage() != null) {
			holder.note_pic.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getImage(), holder.note_pic);
		} else {
			holder.note_pic.setVisibility(View.GONE);
		}
		// Set even when the picture is hidden; a GONE view gets no taps, so it fires only for rows
		// that have an image.
		holder.note_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the path as stored, without the global image URL prefix used when
				// displaying it.
				BigMapActivity.enterIn(context, info.getImage());
			}
		});
		return convertView;
	}

	class ViewHolder {
		RoundAngleImageView head_pic;
		TextView name;
		TextView time;
		TextView state;
		TextView content;
		RoundAngleImageView note_pic;
	}

}
