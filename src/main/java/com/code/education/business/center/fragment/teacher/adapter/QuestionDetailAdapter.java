/*
 * Lists the students picked for a question and lets the teacher mark the unscored ones. Each row's
 * checkbox writes straight into the choose flag of its LanclassQuesUserVO. The activity then reads
 * those flags from the same list objects. A row that already has a point shows the score and has
 * its checkbox disabled.
 */
package com.code.education.business.center.fragment.teacher.adapter;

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
import com.code.education.business.center.fragment.teacher.Classroom.question.QuestionDetailActivity;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The students picked for a question. The checkbox marks a student for the next score (the
 * activity collects the rows whose choose flag is set); a student who already has a point shows
 * it and cannot be marked again.
 */
public class QuestionDetailAdapter extends BaseAdapter {

    private QuestionDetailActivity context;
    private List<LanclassQuesUserVO> list;
    private List<LanclassQuesUserVO> chooseList;

    public QuestionDetailAdapter(QuestionDetailActivity context, List<LanclassQuesUserVO> list, List<LanclassQuesUserVO> chooseList) {
        this.context = context;
        this.list = list;
        this.chooseList = chooseList;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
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
        // Final so the click listener below updates this row's item, not an item captured by an
        // earlier bind of the recycled view.
        final LanclassQuesUserVO info = list.get(position);
        StringUtil.setTextForView(holder.name, info.getStudentName());
        StringUtil.setTextForView(holder.id, info.getStudentIdentifier());
        ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getStuHeadImage(), holder.pic);
        // Scoring goes through the activity's score button, so the row's own score button stays hidden.
        holder.giveScore.setVisibility(View.GONE);
        // A scored student is shown unchecked and disabled. For example, a point of 5 is shown as
        // "5分".
        if (info.getPoint() != null) {
            holder.score.setVisibility(View.VISIBLE);
            StringUtil.setTextForView(holder.score, info.getPoint() + "分");
            // This clears only the view. The item's choose flag is not changed here.
            holder.btn_choose.setChecked(false);
            holder.btn_choose.setEnabled(false);
        } else {
            holder.score.setVisibility(View.GONE);
            // Enabled and checked are set again explicitly, because a recycled view may come from
            // a scored row that was left disabled.
            holder.btn_choose.setEnabled(true);
            holder.btn_choose.setChecked(info.isChoose());
        }
        // An OnClickListener rather than a check-change listener, so the setChecked calls above
        // never write back into info. By the time onClick runs the box has already toggled, and
        // isChecked returns the new state.
        holder.btn_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.setChoose(holder.btn_choose.isChecked());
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
