/*
 * Lists published papers with the paper name, the class and the timing from PaperPublishVO. The
 * timing area has two label and value pairs whose meaning depends on whether the item has a
 * duration. A timed paper shows its time window and its length, while an untimed paper shows
 * separate start and end times. Null fields leave their views as they were, and a row tap sends
 * the row position to the Callback.
 */
package com.code.education.business.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.PaperPublishVO;
import com.code.education.frame.utils.StringUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MyStuWorkAdapter extends RecyclerView.Adapter<MyStuWorkAdapter.Holder> implements Serializable{
    private Callback mCallback;
    private Context context;
    private ArrayList<PaperPublishVO> list;

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_stu_work_item, parent, false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        PaperPublishVO item = list.get(position);
        if (item != null) {
            if (item.getPaperName() != null) {
                holder.title.setText(item.getPaperName());
            }
            if (item.getClassName()!=null){
                StringUtil.setTextForView(holder.release_class,item.getClassName());
            }
            // A non-null duration marks a timed paper: test_time is labelled as exam time with the
            // window in release_time, and time_num is labelled as exam length with the minutes in
            // deadline.
            if (item.getDuration()!=null){
                if (item.getStartTime()!=null && item.getEndTime()!=null){
                    //测试时间
                    StringUtil.setTextForView(holder.test_time,"考试时间");
                    // The window is written only when both ends exist; each end is formatted as
                    // yyyy-MM-dd HH:mm:ss and the two are joined with "~".
                    StringUtil.setTextForView(holder.release_time,new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(item.getStartTime())
                            +"~"+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(item.getEndTime()));
                }
                //测试时长
                StringUtil.setTextForView(holder.time_num,"考试时长");
                // The minutes get the 分钟 suffix; for example, a duration of 45 shows "45分钟".
                StringUtil.setTextForView(holder.deadline,String.valueOf(item.getDuration()+"分钟"));
            }else {
                // Without a duration, the same two label and value pairs are reused for separate
                // start and end times, and each pair is written only when its own time is present.
                if (item.getStartTime() != null) {
                    //开始时间
                    StringUtil.setTextForView(holder.test_time,"开始时间");
                    StringUtil.setTextForView(holder.release_time,new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(item.getStartTime()));
                }
                if (item.getEndTime() != null) {
                    //结束时间
                    StringUtil.setTextForView(holder.time_num,"结束时间");
                    StringUtil.setTextForView(holder.deadline,new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(item.getEndTime()));
                }
            }
        }
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    /**
     * The raw list must hold PaperPublishVO objects and is kept by reference, so the caller's
     * later changes appear after a rebind.
     */
    public MyStuWorkAdapter(Context context, ArrayList releaseExercisesVOS) {
        this.context = context;
        list = releaseExercisesVOS;
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView title,release_time,deadline,number,release_class,test_time,time_num;
        LinearLayout item;

        public Holder(View itemView) {
            super(itemView);
            item = (LinearLayout) itemView.findViewById(R.id.item);
            title = (TextView) itemView.findViewById(R.id.title);
            release_time = (TextView) itemView.findViewById(R.id.release_time);
            deadline = (TextView) itemView.findViewById(R.id.deadline);
            number = (TextView) itemView.findViewById(R.id.number);
            release_class = (TextView) itemView.findViewById(R.id.release_class);
            test_time = (TextView) itemView.findViewById(R.id.test_time);
            time_num = (TextView) itemView.findViewById(R.id.time_num);
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onClick(View view, int position);
    }
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
