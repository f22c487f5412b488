/*
 * Lists the replies under one discussion speech. Each row shows avatar, author, relative time, an
 * optional recipient label, content and an optional attached image. The discussion id, a reply id
 * and a state flag come from the constructor. When the flag is true, tapping a reply opens
 * ReplyWhoActivity with both ids and the tapped reply; otherwise the tap does nothing. Deleting a
 * reply goes through a confirmation dialog, then calls deleteDiscussReply on the owning
 * DiscussionDetailActivity with the reply's id.
 */
package com.code.education.business.center.fragment.teacher.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassDiscussSpeakVO;
import com.code.education.business.center.fragment.teacher.Classroom.discuss.DiscussionDetailActivity;
import com.code.education.business.center.fragment.teacher.Classroom.discuss.ReplyWhoActivity;
import com.code.education.business.main.coursedetails.BigMapActivity;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonDialog;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DiscussionDetailAdapter extends BaseAdapter {

    private DiscussionDetailActivity context;
    private List<LanclassDiscussSpeakVO> list;
    /**
     * Shared across getView calls and reassigned on each one. The listeners capture the row's info
     * object, not this field.
     */
    private Holder holder;
    private CommonDialog outDialog;
    private String discussId;
    /**
     * Passed unchanged to ReplyWhoActivity on every row tap; nothing else here reads it.
     */
    private String replyId;
    /**
     * Controls the row tap: when it is false, tapping a reply opens nothing.
     */
    private boolean dis_state = false;

    public DiscussionDetailAdapter(DiscussionDetailActivity context, List<LanclassDiscussSpeakVO> list, String discussId, String replyId, boolean dis_state) {
        this.context = context;
        this.list = list;
        this.discussId = discussId;
        this.replyId = replyId;
        this.dis_state = dis_state;
    }

    /**
     * There is no null check here, so the list must be non-null before the ListView asks for a
     * count.
     */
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.discusssion_detail_list_item, viewGroup, false);
            holder = new Holder();
            // The view with id pic is cast to RoundAngleImageView, so the layout must declare it
            // with that type.
            holder.head_pic = (RoundAngleImageView) view.findViewById(R.id.pic);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.content = (TextView) view.findViewById(R.id.content);
            holder.attachment = (ImageView) view.findViewById(R.id.attachment);
            holder.delete_reply = (ImageView) view.findViewById(R.id.delete_reply);
            holder.label = (LinearLayout) view.findViewById(R.id.label);
            holder.to_user_name = (TextView) view.findViewById(R.id.to_user_name);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        final LanclassDiscussSpeakVO info = list.get(position);
        // When the avatar path is null, null is still sent to the image loader, so a recycled row
        // does not keep the previous row's avatar.
        if (info.getFromUserHeadimg() != null) {
            ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getFromUserHeadimg(), holder.head_pic);
        } else {
            ImageLoader.getInstance().displayImage(null, holder.head_pic);
        }
        StringUtil.setTextForView(holder.name, info.getFromUserName());
        StringUtil.setTextForView(holder.time, info.getSpeakTimeDesc() + "前");
        // The label row appears only when the reply names a recipient. The name gets a trailing
        // colon, so a recipient X shows as X:.
        if (info.getToUserName() != null){
            holder.label.setVisibility(View.VISIBLE);
            StringUtil.setTextForView(holder.to_user_name, info.getToUserName() + ":");
        }else {
            holder.label.setVisibility(View.GONE);
        }
        StringUtil.setTextForView(holder.content, info.getSpeakContent());
        // For display, the path is joined to the global image URL prefix; the tap handler below
        // passes the bare path.
        if (info.getSpeakFile() != null) {
            holder.attachment.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getSpeakFile(), holder.attachment);
        } else {
            holder.attachment.setVisibility(View.GONE);
        }
        holder.attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BigMapActivity.enterIn(context, info.getSpeakFile());
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read at tap time. Rows stay clickable but do nothing while it is
                // false.
                if (dis_state) {
                    ReplyWhoActivity.enterIn(context,discussId, replyId, info);
                }
            }
        });
        holder.delete_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap and replaces any earlier reference in
                // outDialog.
                outDialog = CommonDialog.createInstance(context);
                outDialog.show();
                outDialog.setTitle("删除评论？", null, null);
                outDialog.setMessage("确定要删除这条评论？");
                outDialog.setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissed before the delete call, so the dialog closes even if the call
                        // throws.
                        outDialog.dismiss();
                        outDialog = null;
                        // Any exception from the delete, including one from a null id, is caught
                        // and only printed.
                        try {
                            context.deleteDiscussReply(info.getId().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                outDialog.setCancelButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        outDialog.dismiss();
                        outDialog = null;
                    }
                });
            }
        });
        return view;
    }

    class Holder {
        LinearLayout label;
        TextView to_user_name;
        RoundAngleImageView head_pic;
        TextView name;
        TextView time;
        TextView content;
        ImageView attachment;
        ImageView delete_reply;
    }

}
