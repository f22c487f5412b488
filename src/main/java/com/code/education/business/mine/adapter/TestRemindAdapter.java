/*
 * Backs a RecyclerView list of reminder entries held as PushModel objects. Each row inflates
 * my_remind_item, and Holder caches its title, time and course text views. onBindViewHolder fills
 * only items of type 4 and dims the ones already read. Taps go to the Callback registered through
 * setOnItemClickListener, which receives the row view and its current layout position.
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

public class TestRemindAdapter extends RecyclerView.Adapter<TestRemindAdapter.Holder>{
    /**
     * Kept by reference and not copied here; a null list gives an item count of zero.
     */
    private List<PushModel> list;
    private Context context;
    private Callback mCallback;

    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }
    public TestRemindAdapter(Context context, List<PushModel> exampageList) {
        this.context = context;
        this.list = exampageList;
    }

    @Override
    public TestRemindAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_remind_item , parent, false);
        return new Holder(v);
    }
    public interface Callback {
        public void onClick(View v , int position);
    }

    @Override
    public void onBindViewHolder(TestRemindAdapter.Holder holder, int position) {
        PushModel push =  list.get(position);
        if (push==null){
            return;
        }
        // Only type 4 items get text, dimming and a click listener; an item of any other type sets
        // nothing on the holder.
        if (push.getType()==4){
            holder.title.setText(push.getName());
            if (StringUtil.isNotNull(String.valueOf(push.getPushTime()))) {
                // The deadline is shown as a four-digit year, month and day, then hours and
                // minutes on a 24-hour clock.
                StringUtil.setTextForView(holder.time, "截止日期：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(push.getPushTime()));
            }
            holder.course.setText("所属课程："+push.getCourseName());
            // Read items draw all three texts at half opacity.
            if (push.isRead()){
                holder.title.setAlpha(0.5f);
                holder.time.setAlpha(0.5f);
                holder.course.setAlpha(0.5f);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                // The position is read when the tap happens rather than captured at bind time, so
                // it matches the row's place in the layout at that moment.
                int position = holder.getLayoutPosition();
                mCallback.onClick(holder.itemView , position);
                }
            });
        }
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
        // The position itself is returned as the view type, so no two positions share a type
        // value.
        return (position);
    }

    class Holder extends RecyclerView.ViewHolder{
        TextView title;
        TextView time;
        TextView course;

        public Holder(View view){
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            time = (TextView) view.findViewById(R.id.time);
            course = (TextView) view.findViewById(R.id.course);
        }
    }
}
