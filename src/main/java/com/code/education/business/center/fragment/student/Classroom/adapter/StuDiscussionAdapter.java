/*
 * Shows each discussion reply as a row built from the stu_discussion_list_item layout. It loads
 * the author picture and any attached picture through Universal Image Loader, putting the
 * application's image base URL in front of the stored path. Taps on the row and on the attached
 * picture go to two different Callback methods with the row position, and nothing happens before
 * setCallback is called. Subclasses reuse the whole row and can change only the edit control,
 * through bindEdit, which getView calls once per bind after the other fields are set.
 */
package com.code.education.business.center.fragment.student.Classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassDiscussSpeakVO;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Replies of a discussion: the author's picture and name, how long ago, the text and an optional
 * picture. A row tap goes to Callback.onClick, a picture tap to Callback.onClickAttachment.
 */
public class StuDiscussionAdapter extends BaseAdapter {

    /**
     * Protected so that subclasses can read the context and the replies when they override
     * bindEdit.
     */
    protected Context context;
    protected List<LanclassDiscussSpeakVO> list;
    private Callback callback;

    public interface Callback {
        void onClick(View v, int position);

        void onClickAttachment(View v, int position);
    }

    public StuDiscussionAdapter(Context context, List<LanclassDiscussSpeakVO> list) {
        this.context = context;
        this.list = list;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Hook for the rows of a subclass; the edit control stays hidden here.
     */
    protected void bindEdit(TextView edit, LanclassDiscussSpeakVO model, int position) {
        // Hidden on every bind, so a recycled row never shows an edit control that a subclass
        // turned on for another reply.
        edit.setVisibility(View.GONE);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.stu_discussion_list_item, parent, false);
        }
        ImageView pic = (ImageView) view.findViewById(R.id.pic);
        ImageView attachment = (ImageView) view.findViewById(R.id.attachment);
        LanclassDiscussSpeakVO model = list.get(position);
        if (model.getFromUserHeadimg() != null) {
            // The stored value is a path, and the global image base URL is put in front of it to
            // form the full address.
            ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + model.getFromUserHeadimg(), pic);
        } else {
            // Cancelling stops a load started for the reply this recycled view showed before,
            // which could otherwise finish later and put the wrong picture here.
            ImageLoader.getInstance().cancelDisplayTask(pic);
            pic.setImageDrawable(null);
        }
        // A reply to another reply names whom it answers.
        StringUtil.setTextForView((TextView) view.findViewById(R.id.name), model.getToUserName() != null
                ? model.getFromUserName() + " 回复 " + model.getToUserName() : model.getFromUserName());
        // The suffix turns the elapsed-time text into a time-ago label; with no description the
        // field is emptied.
        StringUtil.setTextForView((TextView) view.findViewById(R.id.time), model.getSpeakTimeDesc() != null ? model.getSpeakTimeDesc() + "前" : "");
        StringUtil.setTextForView((TextView) view.findViewById(R.id.content), model.getSpeakContent());
        if (model.getSpeakFile() != null) {
            // Visibility is set in both branches because views are recycled: a reply without a
            // picture must hide the picture left from an earlier reply.
            attachment.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + model.getSpeakFile(), attachment);
        } else {
            attachment.setVisibility(View.GONE);
        }
        bindEdit((TextView) view.findViewById(R.id.edit), model, position);
        // Both listeners are bound again on every call, so the position they report matches the
        // reply now shown.
        attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClickAttachment(v, position);
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClick(v, position);
                }
            }
        });
        return view;
    }
}
