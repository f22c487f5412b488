/*
 * Shows the students who did or did not take part in a discussion or brainstorm. It reads the
 * caller's list of DiscussPartakeUserVO by reference. Each row loads the head image by URL and
 * sets the name and the identifier.
 */
package com.code.education.business.center.fragment.teacher.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.DiscussPartakeUserVO;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The students who did or did not take part in a discussion or brainstorm: head image, name and
 * student number.
 */
public class DiscussStatisticAdapter extends BaseAdapter {
    private Activity context;
    private List<DiscussPartakeUserVO> list;

    /**
     * The list is stored, not copied, so a caller that changes it must call notifyDataSetChanged.
     */
    public DiscussStatisticAdapter(Activity context, List<DiscussPartakeUserVO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than failing.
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Views are reused through the holder in the tag, so findViewById runs only when a row
            // is first inflated.
            convertView = LayoutInflater.from(context).inflate(R.layout.test_no_result_list_item, null);
            holder.pic = (RoundAngleImageView) convertView.findViewById(R.id.pic);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.id = (TextView) convertView.findViewById(R.id.id);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DiscussPartakeUserVO info = list.get(position);
        // The head image path is appended to the global image base URL. ImageLoader loads it into
        // the reused view, replacing the previous row's picture.
        ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getHeadImage(), holder.pic);
        StringUtil.setTextForView(holder.name, info.getName());
        // The identifier fills the view with id R.id.id, below the name.
        StringUtil.setTextForView(holder.id, info.getIdentifier());
        return convertView;
    }

    class ViewHolder {
        RoundAngleImageView pic;
        TextView name;
        TextView id;
    }
}
