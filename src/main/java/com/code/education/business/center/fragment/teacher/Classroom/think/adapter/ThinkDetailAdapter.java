/*
 * Shows the replies to one classroom discussion as list rows for ThinkDetailActivity. getView
 * inflates a row or reuses one, keeping its child views in a Holder stored as the row's tag. It
 * then fills in the avatar, the optional attachment image, the content, the sender name, the time
 * and the reply count from the item at that position. Tapping the attachment opens BigMapActivity
 * with that file. Tapping the delete icon opens a confirmation dialog, and its positive button
 * calls the activity's deleteDiscussReply with the reply id.
 */
package com.code.education.business.center.fragment.teacher.Classroom.think.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassDiscussSpeakVO;
import com.code.education.business.center.fragment.teacher.Classroom.think.ThinkDetailActivity;
import com.code.education.business.main.coursedetails.BigMapActivity;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ThinkDetailAdapter extends BaseAdapter {
	private ThinkDetailActivity context;
	private List<LanclassDiscussSpeakVO> list;
	/**
	 * The confirmation dialog that is showing. Both of its buttons dismiss it and set this field
	 * back to null.
	 */
	private CommonDialog outDialog;
	/**
	 * Holds the holder of the row bound most recently and is overwritten on every getView call.
	 * The click listeners use the model captured for their own row, not this field.
	 */
	private Holder holder;
	private String discussId;
	private boolean dis_state = false;
	
	public ThinkDetailAdapter(ThinkDetailActivity context,List<LanclassDiscussSpeakVO> list,String discussId,boolean dis_state) {
		this.context=context;
		this.list=list;
		this.discussId=discussId;
		this.dis_state=dis_state;
	}

	@Override
	public int getCount() {
		// Assumes the list passed to the constructor is not null.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row inflates the layout and looks up its views. A recycled row gets its
		// Holder back from the tag.
		if (convertView == null) {
			// Passing the parent with attachToRoot false applies the row's layout params without
			// adding the row to the parent.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.think_detail_list_item, parent, false);

			holder = new Holder();
			holder.item = (LinearLayout) convertView.findViewById(R.id.item);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.pic = (ImageView) convertView.findViewById(R.id.pic);
			holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.number=(TextView) convertView.findViewById(R.id.number);
			holder.attachment = (ImageView) convertView.findViewById(R.id.attachment);
            holder.delete_reply=(ImageView) convertView.findViewById(R.id.delete_reply);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		LanclassDiscussSpeakVO model=list.get(position);
		// A recycled row may have shown another item's attachment, so visibility is set on both
		// branches.
		if(model.getSpeakFile()!=null){
			holder.attachment.setVisibility(View.VISIBLE);
			// The image URL is the global image base URL joined with the relative path stored on
			// the model.
			ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + model.getSpeakFile(),holder.attachment);
		}else {
			holder.attachment.setVisibility(View.GONE);
		}
		if(model.getFromUserHeadimg()!=null){
			ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl()+model.getFromUserHeadimg(),holder.pic);
		}else {
			// Cancels any pending load for this reused ImageView so an earlier row's avatar cannot
			// arrive after the image is cleared.
			ImageLoader.getInstance().cancelDisplayTask(holder.pic);
			holder.pic.setImageDrawable(null);
		}
		StringUtil.setTextForView(holder.content, model.getSpeakContent());
		StringUtil.setTextForView(holder.name, model.getFromUserName());
		// Adds a fixed suffix to the relative time description.
		StringUtil.setTextForView(holder.time, model.getSpeakTimeDesc()+"前");
		// toString is called directly, so a null reply count throws here.
		StringUtil.setTextForView(holder.number, model.getReplyCount().toString());

		// Listeners are replaced on every bind so a recycled row acts on the item it now shows.
		holder.attachment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BigMapActivity.enterIn(context,model.getSpeakFile());
			}
		});
		holder.delete_reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				outDialog = CommonDialog.createInstance(context);
				outDialog.show();
				outDialog.setTitle("删除评论？", null, null);
				outDialog.setMessage("确定要删除这条评论？");
				outDialog.setPositiveButton(  new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						outDialog.dismiss();
						outDialog = null;
						// If deleteDiscussReply throws, the exception is only printed. The dialog
						// is already closed at that point.
						try {
							context.deleteDiscussReply(model.getId().toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				outDialog.setCancelButton( new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						outDialog.dismiss();
						outDialog = null;
					}
				});
			}
		});

		return convertView;
	}

	class Holder {
		LinearLayout item;
		TextView name;
		TextView time;
		ImageView pic;
		TextView content;
		ImageView attachment;
		LinearLayout replay_detail;
        ImageView delete_reply;
		TextView number;
	}
}
