/*
 * Binds push messages into reminder rows with title, deadline and course name, filling only
 * entries whose type is 3 and sharing the reminder row layout. The list comes from the constructor
 * and a Callback from setOnItemClickListener, which receives the row's layout position on tap.
 * Read entries have all three texts dimmed to half opacity.
 */
package com.code.education.business.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.frame.getui.PushModel;
import com.code.education.frame.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Description: 消息提示中关于任务部分的适配器
 */

public class TaskRemindAdapter extends RecyclerView.Adapter<TaskRemindAdapter.Holder> {
    /**
     * A null list counts as zero items.
     */
    private List<PushModel> list;
    private Context context;
    private Callback mCallback;

    @Override
    public int getItemCount() {
        if (list != null){
            return list.size();
        } else {
            return 0;
        }
    }

    public TaskRemindAdapter(Context context, List<PushModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_remind_item, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        PushModel model = list.get(position);
        if (model == null){
            return;
        }
        // Other types leave the row unfilled and without a click listener.
        if (model.getType() == 3){
            holder.title.setText(model.getName());
            if (StringUtil.isNotNull(String.valueOf(model.getPushTime()))){
                // The time is formatted as year-month-day hours:minutes and shown after a deadline
                // label.
                StringUtil.setTextForView(holder.time, "截止日期：" + String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(model.getPushTime())));
            }
            // Not null-checked, so by string concatenation a missing course name appears as null
            // after the label.
            holder.course.setText("所属课程：" + model.getCourseName());
            if (model.isRead()){
                holder.title.setAlpha(0.5f);
                holder.time.setAlpha(0.5f);
                holder.course.setAlpha(0.5f);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the live layout position so the index follows later list changes.
                    int position = holder.getLayoutPosition();
                    mCallback.onClick(holder.itemView, position);
                }
            } );
        }
    }

    public interface Callback {
        public void onClick(View view, int position);
    }

    public void setOnItemClickListener(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position keeps holders from being shared between rows, so the dimming,
        // which is never reset, stays with its row.
        return position;
    }

    class Holder extends  RecyclerView.ViewHolder{
        private TextView title;
        private TextView time;
        private TextView course;
        public Holder(View itemView) {
            super(itemView);
            title = (TextView)itemView.findViewById(R.id.title);
            time = (TextView)itemView.findViewById(R.id.time);
            course = (TextView)itemView.findViewById(R.id.course);
        }
    }
}
