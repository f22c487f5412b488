/*
 * Shows the replies of one discussion as rows of a list view on the discussion detail screen.
 * getView inflates a row only when no recycled view is given, caches its child views in a Holder
 * stored as the view's tag, then fills the avatar, name, time, optional addressee label, text and
 * optional image attachment from the reply at that position. Tapping a row opens a reply screen
 * with the discussion and that reply, and tapping the attachment opens it in a large image screen.
 * Teachers also get a delete icon that asks for confirmation and then hands the reply id to the
 * hosting activity.
 */
package com.code.education.business.center.fragment.teacher.discussion.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.DiscussionInfoVO;
import com.code.education.business.bean.DiscussionReplyVO;
import com.code.education.business.center.fragment.teacher.discussion.DisDetailActivity;
import com.code.education.business.center.fragment.teacher.discussion.RepWhoActivity;
import com.code.education.business.main.coursedetails.BigMapActivity;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonDialog;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DisDetailAdapter extends BaseAdapter {
    private DisDetailActivity context;
    private List<DiscussionReplyVO> list;
    private DiscussionInfoVO discussionInfoVO;
    /**
     * Holder of the row bound most recently; getView reassigns it on every call, so it only refers
     * to the current row inside one call.
     */
    private Holder holder;
    /**
     * Confirmation dialog on screen for a delete; either button dismisses it and sets this back to
     * null.
     */
    private CommonDialog outDialog;
    private boolean isTeacher;

    public DisDetailAdapter(DisDetailActivity context, List<DiscussionReplyVO> list,
                            DiscussionInfoVO discussionInfoVO,boolean isTeacher) {
        this.context = context;
        this.list = list;
        this.discussionInfoVO = discussionInfoVO;
        this.isTeacher=isTeacher;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow list position, not reply identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no recycled view, the layout is inflated and its children looked up once; a
        // recycled view already carries its Holder as the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.discusssion_detail_list_item,
                    parent, false);
            holder = new Holder();
            holder.head_pic = (RoundAngleImageView) convertView.findViewById(R.id.pic);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.attachment = (ImageView) convertView.findViewById(R.id.attachment);
            holder.delete_reply = (ImageView) convertView.findViewById(R.id.delete_reply);
            holder.label = (LinearLayout) convertView.findViewById(R.id.label);
            holder.to_user_name = (TextView) convertView.findViewById(R.id.to_user_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final DiscussionReplyVO info = list.get(position);
        // Visibility is set in both branches because a recycled row keeps whatever state its
        // previous reply left.
        if(isTeacher){
            holder.delete_reply.setVisibility(View.VISIBLE);
        }else{
            holder.delete_reply.setVisibility(View.GONE);
        }
        // With no avatar path the loader is still called, with null, so the image view is reset
        // instead of keeping another reply's avatar.
        if(null!=info.getFromUserHeadimg()){
            // Stored paths are relative and are joined to the app-wide image base URL by plain
            // string concatenation.
            ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl()
                    + info.getFromUserHeadimg(), holder.head_pic);
        }else{
            ImageLoader.getInstance().displayImage(null, holder.head_pic);
        }

        StringUtil.setTextForView(holder.name, info.getFromUserName());
        StringUtil.setTextForView(holder.time, info.getPublishTime() + "前");
        // The addressee label appears only when the reply is aimed at another user, whose name is
        // shown with a trailing colon.
        if (info.getToUserName() != null) {
            holder.label.setVisibility(View.VISIBLE);
            StringUtil.setTextForView(holder.to_user_name, info.getToUserName() + ":");

        } else{
            holder.label.setVisibility(View.GONE);
        }

        StringUtil.setTextForView(holder.content, info.getContent());
        // Rows without an attachment hide the image view; a hidden view receives no taps, so the
        // listener below only fires for real attachments.
        if (info.getAttach() != null) {
            holder.attachment.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl()
                    + info.getAttach(), holder.attachment);
        }else{
            holder.attachment.setVisibility(View.GONE);
        }
        holder.attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigMapActivity.enterIn(context,info.getAttach());
            }
        });

        // Listeners are replaced on every bind and capture this row's final info, so a recycled
        // view always acts on the reply it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RepWhoActivity.enterIn(context, discussionInfoVO,
                        info);
            }
        });

        holder.delete_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is created on each tap of the delete icon and stored in the shared
                // field that both buttons read.
                outDialog = CommonDialog.createInstance(context);
                outDialog.show();
                outDialog.setTitle("删除评论？", null, null);
                outDialog.setMessage("确定要删除这条评论？");
                outDialog.setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        outDialog.dismiss();
                        outDialog = null;
                        try {
                            // The reply id is passed to the activity as text; any exception is
                            // only printed, and the dialog is already closed by then.
                            context.deleteDiscussReply(info.getId().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                outDialog.setCancelButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        outDialog.dismiss();
                        outDialog = null;
                    }
                });

            }
        });

        return convertView;
    }

    /**
     * Caches the child views of one row so findViewById runs only when the row is first inflated.
     */
    class Holder {
        RoundAngleImageView head_pic;
        TextView name;
        TextView time;
        TextView content;
        ImageView attachment;
        ImageView delete_reply;
        LinearLayout label;
        TextView to_user_name;
    }
}
