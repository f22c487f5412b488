/*
 * Binds a list of PaperStudentVO submissions to rows showing the student's avatar, name, number
 * and score, and opens the answer detail for a student when the row is tapped. The image loader
 * fetches the avatar asynchronously from the application's global image base joined to the
 * student's image path. The score is rounded to a whole number before it is displayed with a
 * suffix.
 */
package com.code.education.business.center.fragment.teacher.exercise.adapter;

import android.annotation.TargetApi;
import android.icu.math.BigDecimal;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.PaperStudentVO;
import com.code.education.business.center.fragment.teacher.exercise.AnswerDetailActivity;
import com.code.education.business.center.fragment.teacher.exercise.SubmittedListActivity;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SubmittedListAdapter extends BaseAdapter {
    private SubmittedListActivity context;
    private List<PaperStudentVO> list;

    public SubmittedListAdapter(SubmittedListActivity context, List<PaperStudentVO> list) {
        super();
        this.context = context;
        this.list = list;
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
     * API level 24 is declared because android.icu.math.BigDecimal, used for the score, exists
     * only from that level.
     */
    @TargetApi(24)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only new rows inflate the layout and find their views; recycled rows reuse the holder in
        // their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.submitted_list_adapter_item, null);
            viewHolder.head_pic = (RoundAngleImageView) convertView.findViewById(R.id.head_pic);
            viewHolder.stu_name = (TextView) convertView.findViewById(R.id.stu_name);
            viewHolder.stu_number = (TextView) convertView.findViewById(R.id.stu_number);
            viewHolder.score = (TextView) convertView.findViewById(R.id.score);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final PaperStudentVO info = (PaperStudentVO) getItem(position);
        // The URL is built by plain concatenation, so the image path must be relative to the
        // global base.
        ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getHeadImage(), viewHolder.head_pic);
        StringUtil.setTextForView(viewHolder.stu_name, info.getStudentName());
        StringUtil.setTextForView(viewHolder.stu_number, info.getStudentNum());
        StringUtil.setTextForView(viewHolder.score, info.getStudentNum());

        // Scale 0 with rounding mode 4 (half up) keeps a whole number; for example, a score of
        // 87.5 becomes 88 and 87.4 becomes 87.
        BigDecimal grade = new BigDecimal(info.getScore().setScale(0, 4));
        String metaphase0 = String.valueOf(grade);
        StringUtil.setTextForView(viewHolder.score, metaphase0 + "分");

        // The handler is set on every bind so a recycled row opens the student now shown in it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnswerDetailActivity.enterIn(context, info);
            }
        });
        return convertView;
    }

    class ViewHolder {
        RoundAngleImageView head_pic;
        TextView stu_name;
        TextView stu_number;
        TextView score;
    }

}
