/*
 * Lists each student's result for one exam task, showing avatar, name, identifier, the score
 * rounded to a whole number and the time used. Tapping a row opens PersonalAnalysisActivity with
 * that student's record and the task given at construction.
 */
package com.code.education.business.center.fragment.teacher.Classroom.test.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.icu.math.BigDecimal;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassExamTask;
import com.code.education.business.bean.PaperStudentVO;
import com.code.education.business.center.fragment.teacher.Classroom.test.PersonalAnalysisActivity;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TestResultListAdapter extends BaseAdapter {
    private Activity context;
    private List<PaperStudentVO> list;
    /**
     * The exam task that every row belongs to, passed unchanged to the analysis screen.
     */
    private LanclassExamTask model;

    public TestResultListAdapter(Activity context, List<PaperStudentVO> list, LanclassExamTask model) {
        this.context = context;
        this.model=model;
        this.list = list;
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

    /**
     * android.icu.math.BigDecimal, used below, exists only from API 24. The TargetApi annotation
     * tells lint that this method is meant for that level.
     */
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.test_result_list_item, null);
            holder.head_pic = (RoundAngleImageView) convertView.findViewById(R.id.pic);
            holder.stu_name = (TextView) convertView.findViewById(R.id.name);
            holder.stu_number = (TextView) convertView.findViewById(R.id.id);
            holder.score = (TextView) convertView.findViewById(R.id.score);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        final PaperStudentVO info = list.get(position);
        // The student's profile is nested inside PaperStudentVO, so getUserInfo must return a
        // value for every entry, or these calls throw.
        ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getUserInfo().getHeadImage(), holder.head_pic);
        StringUtil.setTextForView(holder.stu_name, info.getUserInfo().getName());
        StringUtil.setTextForView(holder.stu_number, info.getUserInfo().getIdentifier());
        // The score is rounded to zero decimals with half-up rounding, then wrapped in the icu
        // BigDecimal for printing. For example, 87.5 becomes 88 and 87.4 becomes 87, shown as 88分.
        BigDecimal score = new BigDecimal(info.getScore().setScale(0, BigDecimal.ROUND_HALF_UP));
        StringUtil.setTextForView(holder.score, score + "分");
        // getUseTime is shown as it is, followed by the minutes label 分钟, with no unit conversion
        // here.
        StringUtil.setTextForView(holder.time,  info.getUseTime()+ "分钟");
        // Set on every bind, so a reused view opens the student currently in this row and not the
        // one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalAnalysisActivity.enterIn(context,info,model);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView stu_name, stu_number,score,time;
        RoundAngleImageView head_pic;
    }
}
