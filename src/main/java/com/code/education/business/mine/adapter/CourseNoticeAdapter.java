/*
 * A RecyclerView adapter that shows push notices as rows with a title and a time. Only items whose
 * type is 2 are filled in and made clickable. Other rows keep the layout's inflated content and
 * have no click handler. Read notices are dimmed to half opacity, and a tap reports the row's
 * current position to the registered Callback.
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

public class CourseNoticeAdapter extends RecyclerView.Adapter<CourseNoticeAdapter.Holder> {
    private Context context;
    private List<PushModel> list;
    private Callback mCallback;

    public CourseNoticeAdapter(Context context, List<PushModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Must be called before any row is tapped; the row handler calls mCallback without a null
     * check.
     */
    public void setOnItemClickListener(Callback callback) {
        this.mCallback = callback;
    }

    public int getItemCount() {
        return this.list != null ? this.list.size() : 0;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Gives each position its own view type, so a holder is reused only for the same position.
     * onBindViewHolder never resets alpha or text; with shared holders, a row could keep another
     * notice's dimming or title.
     */
    public int getItemViewType(int position) {
        return position;
    }

    public interface Callback {
        void onClick(View view, int position);
    }

    class Holder extends RecyclerView.ViewHolder {

        TextView title, time;

        public Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            time = (TextView) itemView.findViewById(R.id.time);
        }
    }

    @Override
    public CourseNoticeAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_notice_item, parent, false);
        CourseNoticeAdapter.Holder holder = new CourseNoticeAdapter.Holder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        PushModel item = this.list.get(position);
        // An item of any other type, or a null item, gets no text and no click listener.
        if (item != null && item.getType() == 2) {

            holder.title.setText(item.getName());
            if (StringUtil.isNotNull(String.valueOf(item.getPushTime()))) {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String myTime = df.format(item.getPushTime());
                StringUtil.setTextForView(holder.time, myTime);
            }
            // Only read notices change opacity; unread ones keep the layout's default alpha.
            if (item.isRead() == true) {
                holder.title.setAlpha(0.5f);
                holder.time.setAlpha(0.5f);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens rather than at bind time, so it
                    // reflects where the row sits now. This local variable hides the method
                    // parameter of the same name.
                    int position = holder.getLayoutPosition();
                    mCallback.onClick(holder.itemView, position);
                }
            });
        }
    }
}
