/*
 * Shows the options of a vote question as read-only rows, each with a letter badge and the option
 * text. getView inflates a row or reuses one through a ViewHolder and writes the option content.
 * It copies index codes A to H into the badge and always gives the badge the blue background. A
 * null list is treated as empty.
 */
package com.code.education.business.center.fragment.teacher.Classroom.vote.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.LanclassVoteQueItemVO;
import com.code.education.frame.utils.StringUtil;

import java.util.List;

public class EditVoteAdapter extends BaseAdapter {

    /**
     * Held by reference; the adapter only reads it.
     */
    private List<LanclassVoteQueItemVO> list;
    private Activity context;
    private LanclassInfo model;

    public EditVoteAdapter(Activity context, List<LanclassVoteQueItemVO> list, LanclassInfo model) {
        this.context = context;
        this.list = list;
        this.model = model;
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

    /**
     * holder
     */
    class ViewHolder {
        TextView state;
        TextView title;//选项内容
        RelativeLayout delete;//删除按钮
        LinearLayout detail_btn;//详情按钮
        ImageView font;//前方图标
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflating with a null parent means the inflater does not apply the layout parameters
        // that the row's XML root declares.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.edit_vote_adapter_item, null);
            holder.state = (TextView) convertView.findViewById(R.id.state);//选项标记
            holder.title = (TextView) convertView.findViewById(R.id.title);//选项内容
            holder.delete = (RelativeLayout) convertView.findViewById(R.id.delete_button);//删除按钮
            holder.font = (ImageView) convertView.findViewById(R.id.font);//前方图标
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // position stays within 0 to getCount() minus one, so the list is non-null whenever a row
        // is requested.
        final LanclassVoteQueItemVO info = list.get(position);
        StringUtil.setTextForView(holder.title, info.getContent());

        // Only codes A to H are written. Any other code leaves the letter a reused row last
        // showed, or the layout's default on a fresh row.
        switch (info.getIndexCode()) {
            case "A":
                StringUtil.setTextForView(holder.state, "A");
                break;
            case "B":
                StringUtil.setTextForView(holder.state, "B");
                break;
            case "C":
                StringUtil.setTextForView(holder.state, "C");
                break;
            case "D":
                StringUtil.setTextForView(holder.state, "D");
                break;
            case "E":
                StringUtil.setTextForView(holder.state, "E");
                break;
            case "F":
                StringUtil.setTextForView(holder.state, "F");
                break;
            case "G":
                StringUtil.setTextForView(holder.state, "G");
                break;
            case "H":
                StringUtil.setTextForView(holder.state, "H");
                break;
        }

        // Every row gets the same blue badge, whatever its code.
        holder.state.setBackground(context.getResources().getDrawable(R.drawable.tink_tiem_bkg_blue));
        return convertView;
    }
}
