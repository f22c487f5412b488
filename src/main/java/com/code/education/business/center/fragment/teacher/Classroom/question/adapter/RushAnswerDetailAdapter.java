/*
 * Shows each student who answered a question task as a row with name, identifier, head image and
 * any score already given, for RushAnswerDetailActivity. The list is the activity's own oldList
 * instance, so the activity refreshes the rows by changing that list and calling
 * notifyDataSetChanged. The score button calls back into the activity's int_dialog with the row's
 * id, and a successful score reloads the list so the new point appears here.
 */
package com.code.education.business.center.fragment.teacher.Classroom.question.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassQuesUserVO;
import com.code.education.business.center.fragment.teacher.Classroom.question.RushAnswerDetailActivity;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RushAnswerDetailAdapter extends BaseAdapter {

    /**
     * Serves as both the inflater context and the target of the scoring callback, which ties the
     * adapter to this activity type.
     */
    private RushAnswerDetailActivity context;
    List<LanclassQuesUserVO> list;

    public RushAnswerDetailAdapter(RushAnswerDetailActivity context, List<LanclassQuesUserVO> list) {
        this.context = context;
        // Kept by reference, so in-place changes to the activity's list are what the rows display.
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving zero rows.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.question_detail_item, null);
            holder.item = (LinearLayout) convertView.findViewById(R.id.item);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.id = (TextView) convertView.findViewById(R.id.id);
            holder.pic = (ImageView) convertView.findViewById(R.id.pic);
            holder.btn_choose = (CheckBox) convertView.findViewById(R.id.btn_choose);
            holder.score = (TextView) convertView.findViewById(R.id.score);
            holder.giveScore = (TextView) convertView.findViewById(R.id.giveScore);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LanclassQuesUserVO info = list.get(position);
        StringUtil.setTextForView(holder.name, info.getStudentName());
        StringUtil.setTextForView(holder.id, info.getStudentIdentifier());
        StringUtil.setTextForView(holder.id, info.getStudentIdentifier());
        // The head image path is appended to the global image URL for every row.
        ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getStuHeadImage(), holder.pic);

        // The score is shown only when a point was recorded. Hiding it otherwise keeps a recycled
        // row from showing another student's score.
        if (info.getPoint() != null){
            holder.score.setVisibility(View.VISIBLE);
            StringUtil.setTextForView(holder.score, info.getPoint().toString());
        } else {
            holder.score.setVisibility(View.GONE);
        }
        // The listener is reset on each bind so it carries this row's id, which the dialog later
        // sends as "ids" to the scoring endpoint.
        holder.giveScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.int_dialog(info.getId().toString());
            }
        });
        return convertView;
    }

    class ViewHolder {
        public LinearLayout item;
        public TextView name;
        public TextView id;
        public ImageView pic;
        public CheckBox btn_choose;
        public TextView score;
        public TextView giveScore;
    }
}
