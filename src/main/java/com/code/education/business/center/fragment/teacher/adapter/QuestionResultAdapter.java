/*
 * Shows the students of an ended question together with the points they got. It reads the caller's
 * list by reference. A student with a point shows it with "分", and any other student shows "未打分".
 */
package com.code.education.business.center.fragment.teacher.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassQuesUserVO;
import com.code.education.business.center.fragment.teacher.Classroom.question.QuestionResultActivity;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The students picked for an ended question, each with name, identifier, head image and the
 * point given ("未打分" when none was given).
 */
public class QuestionResultAdapter extends BaseAdapter {

    private QuestionResultActivity context;
    private List<LanclassQuesUserVO> list;

    public QuestionResultAdapter(QuestionResultActivity context, List<LanclassQuesUserVO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        } else return 0;
    }

    @Override
    public Object getItem(int position) {
        if (list != null) {
            return list.get(position);
        } else return null;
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
            // The holder kept in the tag saves findViewById work on recycled rows.
            convertView = LayoutInflater.from(context).inflate(R.layout.test_result_list_item, null);
            holder.pic = (RoundAngleImageView) convertView.findViewById(R.id.pic);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.id = (TextView) convertView.findViewById(R.id.id);
            holder.score = (TextView) convertView.findViewById(R.id.score);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LanclassQuesUserVO info = list.get(position);
        StringUtil.setTextForView(holder.name, info.getStudentName());
        StringUtil.setTextForView(holder.id, info.getStudentIdentifier());
        ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getStuHeadImage(), holder.pic);
        // A point of 3 is shown as "3分". A null point is shown as "未打分" rather than as "null分".
        if (info.getPoint() != null) {
            StringUtil.setTextForView(holder.score, info.getPoint() + "分");
        } else {
            // Both branches set the text. Otherwise a recycled row would keep the score of the row
            // it showed before.
            StringUtil.setTextForView(holder.score, "未打分");
        }
        return convertView;
    }

    class ViewHolder {
        public RoundAngleImageView pic;
        public TextView name;
        public TextView id;
        public TextView score;
    }
}
