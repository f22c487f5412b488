/*
 * Binds a list of PaperInfoVO papers to rows of a list view for one teaching class given at
 * construction. Each row shows the title, the creation time formatted to the minute and a commit
 * count. Rows are inflated once and then recycled through a ViewHolder kept in the view's tag.
 * Every bind reattaches two click handlers: one opens the submission list for the paper and class,
 * the other opens the paper's detail screen.
 */
package com.code.education.business.center.fragment.teacher.exercise.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.PaperInfoVO;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.center.fragment.teacher.exercise.ExerciseListActivity;
import com.code.education.business.center.fragment.teacher.exercise.ExerciseListDetailActivity;
import com.code.education.business.center.fragment.teacher.exercise.SubmittedListActivity;
import com.code.education.frame.utils.DateUtils;
import com.code.education.frame.utils.StringUtil;

import java.util.List;

public class ExerciseListAdapter extends BaseAdapter {
    private ExerciseListActivity context;
    private List<PaperInfoVO> list;
    /**
     * Teaching class shared by every row; it travels with each paper as "model1" when the
     * submission list opens.
     */
    TeachingClassVO model;

    public ExerciseListAdapter(ExerciseListActivity context,
                               List<PaperInfoVO> list, TeachingClassVO model) {
        super();
        this.context = context;
        this.list = list;
        this.model = model;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list view asks for no rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a fresh row inflates the layout and looks up its child views; a recycled row reuses
        // the holder stored in its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.exercise_list_adapter_item, null);
            viewHolder.job_name = (TextView) convertView.findViewById(R.id.job_name);
            viewHolder.release_time = (TextView) convertView
                    .findViewById(R.id.release_time);
            viewHolder.number = (TextView) convertView.findViewById(R.id.number);
            viewHolder.number_layout = (LinearLayout) convertView.findViewById(R.id.number_layout);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final PaperInfoVO info = (PaperInfoVO) getItem(position);
        StringUtil.setTextForView(viewHolder.job_name, info.getTitle());
        StringUtil.setTextForView(viewHolder.release_time, DateUtils.formatMinute(info.getCreateTime()));
        // A null commit count is shown as "0".
        if (info.getPracticeCommitNum() != null)
            StringUtil.setTextForView(viewHolder.number, info.getPracticeCommitNum().toString());
        else {
            StringUtil.setTextForView(viewHolder.number, "0");
        }
        // Listeners are set on every bind, not only on inflation, so a recycled row's handlers
        // capture the paper now at this position.
        viewHolder.number_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SubmittedListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", info);
                bundle.putSerializable("model1", model);
                intent.putExtras(bundle);
                // Started for a result with request code 9001, so the answer comes back to the
                // list activity's onActivityResult.
                context.startActivityForResult(intent, 9001);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExerciseListDetailActivity.enterIn(context, info);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView job_name;
        TextView release_time;
        TextView number;
        LinearLayout number_layout;
    }

}
