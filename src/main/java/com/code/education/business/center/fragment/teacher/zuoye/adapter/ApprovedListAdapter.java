/*
 * Shows the students who submitted a paper as list rows for JobStateViewActivity. Each row has an
 * avatar, name, student number, rounded score and a selection checkbox. The checkbox writes the
 * item's choose flag. The row's button works only on a chosen student: it puts that student alone
 * into the caller's checkedApprovedList and calls batchRemind with the student's id. Tapping the
 * row itself opens YpJobDetailActivity for that student. The adapter keeps references to the
 * caller's lists rather than its own, so each side sees the other's changes.
 */
package com.code.education.business.center.fragment.teacher.zuoye.adapter;

import android.annotation.TargetApi;
import android.icu.math.BigDecimal;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.PaperStudentVO;
import com.code.education.business.center.fragment.teacher.zuoye.JobStateViewActivity;
import com.code.education.business.center.fragment.teacher.zuoye.YpJobDetailActivity;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ApprovedListAdapter extends BaseAdapter {

    private JobStateViewActivity context;
    private List<PaperStudentVO> list;
    /**
     * Owned by the calling activity; the read button empties this list and refills it with one
     * student.
     */
    private List<PaperStudentVO> checkedApprovedList;

    public ApprovedListAdapter(JobStateViewActivity context, List<PaperStudentVO> list, List<PaperStudentVO> list2) {
        this.context = context;
        this.list = list;
        this.checkedApprovedList=list2;

    }

    @Override
    public int getCount() {

        // A null list gives zero rows instead of failing.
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
        // Row ids are the positions themselves, so they are not stable across data changes.
        return position;
    }

    /**
     * android.icu.math.BigDecimal exists only from API 24, which is why the method is marked for
     * Build.VERSION_CODES.N.
     */
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // Recycled rows reuse the view references cached in the tagged holder, so findViewById
        // runs only when a row view is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.approved_list_adapter_item, null);

            holder.head_pic = (RoundAngleImageView) convertView.findViewById(R.id.head_pic);
            holder.stu_name = (TextView) convertView.findViewById(R.id.stu_name);
            holder.stu_number = (TextView) convertView.findViewById(R.id.stu_number);
            holder.score = (TextView) convertView.findViewById(R.id.score);
            holder.read_btn = (TextView) convertView.findViewById(R.id.read_btn);
            holder.fen = (TextView) convertView.findViewById(R.id.fen);
            holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PaperStudentVO info = list.get(position);
        // The checkbox is reset from the item on every bind; otherwise a recycled row would keep
        // the previous student's check.
        holder.cb.setChecked(info.isChoose());

        // Null is passed instead of skipping the call, so a recycled row does not keep another
        // student's picture.
        if(info.getUserInfo().getHeadImage()!=null){
            ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getUserInfo().getHeadImage(), holder.head_pic);
        }else {
            ImageLoader.getInstance().displayImage(null, holder.head_pic);
        }

        StringUtil.setTextForView(holder.stu_name, info.getUserInfo().getName());
        StringUtil.setTextForView(holder.stu_number, info.getUserInfo().getIdentifier());

        // A score of 87.5 is shown as "88", and a missing score is shown as "0".
        if (info.getScore() != null) {
            // round half up to a whole number
            BigDecimal b = new BigDecimal(info.getScore().setScale(0, 4));
            StringUtil.setTextForView(holder.score, String.valueOf(b));
        }else {
            StringUtil.setTextForView(holder.score, "0");
        }

        // The color threshold uses intValue of the raw score, which drops the fraction, so 75.9 is
        // compared as 75. A missing score gets the second color.
        if (info.getScore() != null && info.getScore().intValue()>=60){
            holder.score.setTextColor(context.getResources().getColor(R.color.score1_bgk));
            holder.fen.setTextColor(context.getResources().getColor(R.color.score1_bgk));
        }else {
            holder.score.setTextColor(context.getResources().getColor(R.color.score2_bgk));
            holder.fen.setTextColor(context.getResources().getColor(R.color.score2_bgk));
        }

        holder.read_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choose flag is the one set by the checkbox handler below; without it, the
                // user is only prompted to select first.
                if(info.isChoose()){
                    checkedApprovedList.clear();
                    checkedApprovedList.add(info);
                    context.batchRemind(info.getId().toString());
                }else {
                    CommonToast.commonToast(context,"请先选择");
                }

            }
        });

        holder.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler is reattached on each bind, so position always refers to the student
                // currently shown in this row.
                if(holder.cb.isChecked()){
                    list.get(position).setChoose(true);
                }else {
                    list.get(position).setChoose(false);
                }

            }
        });

        // A tap anywhere else on the row opens the detail screen for this student.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YpJobDetailActivity.enterIn(context, info);
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views so that recycled rows can be bound without looking them up
     * again.
     */
    class ViewHolder {
        RoundAngleImageView head_pic;
        TextView stu_name;
        TextView stu_number;
        TextView score;
        TextView fen;
        TextView read_btn;
        CheckBox cb;
        TextView name;
    }
}
