/*
 * Lists the top-level speeches of a discussion in a ListView. Each row shows author, avatar,
 * content, relative time, reply count and an optional attached image. Tapping a row opens
 * DiscussionDetailActivity, passing the discussion id and the state flag from the constructor
 * unchanged. Tapping the attachment opens it in BigMapActivity. Deleting goes through a
 * confirmation dialog and, on confirmation, calls deleteDiscussReply on the owning
 * DiscussionActivity with the speech id.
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
import com.code.education.business.center.fragment.teacher.Classroom.discuss.DiscussionActivity;
import com.code.education.business.center.fragment.teacher.Classroom.discuss.DiscussionDetailActivity;
import com.code.education.business.main.coursedetails.BigMapActivity;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DiscussionAdapter extends BaseAdapter {

    private DiscussionActivity context;
    private List<LanclassDiscussSpeakVO> list;
    /**
     * Shared across getView calls and reassigned on each one. The listeners below capture the row
     * model rather than this field, so later reassignment does not change what they act on.
     */
    private Holder holder;
    /**
     * Holds the dialog most recently opened; both of its buttons dismiss it and clear the field.
     */
    private CommonDialog outDialog;
    private String discussId;
    /**
     * The false default is always replaced by the constructor value.
     */
    private boolean dis_state = false;

    public DiscussionAdapter(DiscussionActivity context, List<LanclassDiscussSpeakVO> list, String discussId, boolean dis_state) {
        this.context = context;
        this.list = list;
        this.discussId = discussId;
        this.dis_state = dis_state;
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated against the ListView without attaching, so the row keeps the layout params
            // from its XML.
            view = LayoutInflater.from(context).inflate(R.layout.discussion_list_item, viewGroup, false);
            holder = new Holder();
            holder.item = (LinearLayout) view.findViewById(R.id.item);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.pic = (ImageView) view.findViewById(R.id.pic);
            holder.content = (TextView) view.findViewById(R.id.content);
            holder.number = (TextView) view.findViewById(R.id.number);
            holder.attachment = (ImageView) view.findViewById(R.id.attachment);
            holder.delete_reply = (ImageView) view.findViewById(R.id.delete_reply);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        final LanclassDiscussSpeakVO model = list.get(position);
        // The attachment is shown only when a file path exists. The path is appended to the global
        // image URL prefix to build the address to load.
        if (model.getSpeakFile() != null) {
            holder.attachment.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + model.getSpeakFile(), holder.attachment);
        } else {
            holder.attachment.setVisibility(View.GONE);
        }
        // Without a head image, pic is cleared so it does not keep the image of its last row.
        if (model.getFromUserHeadimg() != null) {
            ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + model.getFromUserHeadimg(), holder.pic);
        } else {
            ImageLoader.getInstance().displayImage(null, holder.pic);
        }
        StringUtil.setTextForView(holder.content, model.getSpeakContent());
        StringUtil.setTextForView(holder.name, model.getFromUserName());
        // The server's time description gets the suffix meaning ago; a description of 5 minutes
        // becomes 5 minutes followed by that suffix.
        StringUtil.setTextForView(holder.time, model.getSpeakTimeDesc() + "前");
        // getReplyCount must be non-null, because toString is called on it directly.
        StringUtil.setTextForView(holder.number, model.getReplyCount().toString());
        holder.attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the bare file path, not the prefixed URL used for display.
                BigMapActivity.enterIn(context, model.getSpeakFile());
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiscussionDetailActivity.enterIn(context, model,discussId,dis_state);
            }
        });
        holder.delete_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is created on every tap and replaces any earlier reference in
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
                            context.deleteDiscussReply(model.getId().toString());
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
        LinearLayout item;
        TextView name;
        TextView time;
        ImageView pic;
        TextView content;
        TextView number;
        ImageView attachment;
        ImageView delete_reply;

    }

}
