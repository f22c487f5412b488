/*
 * Binds a list of Test items to the same row layout used for papers, showing the job name, the
 * release time formatted to the minute and a number. Rows are recycled through a ViewHolder stored
 * in each view's tag. Each bind attaches two click handlers: the number area opens the submission
 * list with the item, and the row itself opens the detail screen without passing any item.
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
import com.code.education.business.bean.Test;
import com.code.education.business.center.fragment.teacher.exercise.ExerciseListDetailActivity;
import com.code.education.business.center.fragment.teacher.exercise.PubExerciseListActivity;
import com.code.education.business.center.fragment.teacher.exercise.SubmittedListActivity;
import com.code.education.frame.utils.DateUtils;

import java.util.List;

public class PubExerciseListAdapter extends BaseAdapter{
    private PubExerciseListActivity context;
    private List<Test> list;

    public PubExerciseListAdapter(PubExerciseListActivity context, List<Test> list) {
        super();
        this.context = context;
        this.list = list;
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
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
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflation and view lookup happen only for a new row; recycled rows take their holder
        // back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.exercise_list_adapter_item, null);
            viewHolder.job_name = (TextView) convertView.findViewById(R.id.job_name);
            viewHolder.release_time = (TextView) convertView.findViewById(R.id.release_time);
            viewHolder.number = (TextView) convertView.findViewById(R.id.number);
            viewHolder.number_layout = (LinearLayout) convertView.findViewById(R.id.number_layout);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        final Test info = (Test) getItem(position);
        viewHolder.job_name.setText(info.getJob_name());
        viewHolder.release_time.setText(DateUtils.formatMinute(info.getRelease_time()));
        viewHolder.number.setText(info.getNumber());

        // Handlers are replaced on every bind so that a reused row acts on the item currently
        // shown in it.
        viewHolder.number_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SubmittedListActivity.class);
                Bundle bundle = new Bundle();
                // Only the item goes in the bundle, under "model"; no class is sent with it.
                bundle.putSerializable("model", info);
                intent.putExtras(bundle);
                // Request code 9001 routes the returned result to the list activity's
                // onActivityResult.
                context.startActivityForResult(intent, 9001);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen is started with no extras, so it receives nothing about the
                // clicked item.
                Intent intent = new Intent(context, ExerciseListDetailActivity.class);
                context.startActivity(intent);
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
