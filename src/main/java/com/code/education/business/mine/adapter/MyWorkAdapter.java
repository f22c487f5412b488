/*
 * Lists published papers. Each row shows the class, paper name, start and end dates, and the count
 * not yet corrected. Each field is written only when its PaperPublishVO value is non-null. A row
 * tap hands the position to the Callback set with setCallback, which must be registered before the
 * list is tapped.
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

public class MyWorkAdapter extends RecyclerView.Adapter<MyWorkAdapter.Holder> implements Serializable{
    private Callback mCallback;
    private Context context;
    private ArrayList<PaperPublishVO> list;

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_work_item, parent, false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        PaperPublishVO item = list.get(position);
        if (item != null) {
            if (item.getClassName()!=null){
                StringUtil.setTextForView(holder.release_class,item.getClassName());
            }
            if (item.getPaperName() != null) {
                holder.title.setText(item.getPaperName());
            }
            if (item.getStartTime() != null) {
                // Start and end are shown as dates in yyyy-MM-dd form with no time of day, and the
                // end date fills the deadline view.
                holder.release_time.setText(new SimpleDateFormat("yyyy-MM-dd").format(item.getStartTime()));
            }
            if (item.getEndTime() != null) {
                holder.deadline.setText(new SimpleDateFormat("yyyy-MM-dd").format(item.getEndTime()));
            }
            if (item.getNotCorrectingNum() != null) {
                // The empty-string prefix makes the count into text, so 5 becomes "5", instead of
                // letting TextView take an int as a string resource id.
                holder.number.setText(""+item.getNotCorrectingNum());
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
     * The raw list is stored by reference and must hold PaperPublishVO items.
     */
    public MyWorkAdapter(Context context, ArrayList releaseExercisesVOS) {
        this.context = context;
        list = releaseExercisesVOS;
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView title,release_time,deadline,number,release_class;
        LinearLayout item;

        public Holder(View itemView) {
            super(itemView);
            item = (LinearLayout) itemView.findViewById(R.id.item);
            title = (TextView) itemView.findViewById(R.id.title);
            release_time = (TextView) itemView.findViewById(R.id.release_time);
            deadline = (TextView) itemView.findViewById(R.id.deadline);
            number = (TextView) itemView.findViewById(R.id.number);
            release_class = (TextView) itemView.findViewById(R.id.release_class);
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
