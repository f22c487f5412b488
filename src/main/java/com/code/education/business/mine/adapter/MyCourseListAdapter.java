/*
 * Shows a selectable list of courses from TeachingClassVO items, with only the course name as the
 * row text. Selection comes from a Boolean list indexed the same way as the item list. True draws
 * the chosen background with blue text; false draws the normal background with dark grey text.
 * Taps report the row position to the Callback, and the adapter leaves the flags for the caller to
 * change before rebinding.
 */
package com.code.education.business.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.TeachingClassVO;

import java.util.ArrayList;
import java.util.List;

public class MyCourseListAdapter extends RecyclerView.Adapter<MyCourseListAdapter.Holder> {
    private Callback mCallback;
    private Context context;
    private ArrayList<TeachingClassVO> list;
    private List<Boolean> isClicks;

    @Override
    public MyCourseListAdapter.Holder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_work_choose_item, parent, false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // A null item or a null course name leaves the row text unchanged.
        if (list.get(position) != null) {
            if (list.get(position).getCourseName() != null) {
                holder.item_text.setText(list.get(position).getCourseName());
            }
        }
        // isClicks is read at the same position as list, so it must be at least as long as list.
        if (isClicks.get(position)) {
            holder.item_text.setTextColor(Color.parseColor("#5a74e3"));
            holder.item_box.setBackground(context.getResources().getDrawable(R.drawable.chosen_item_bg));
        } else {
            holder.item_text.setTextColor(Color.parseColor("#333333"));
            holder.item_box.setBackground(context.getResources().getDrawable(R.drawable.choose_item_bg));
        }
        holder.item_box.setOnClickListener(new View.OnClickListener() {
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
     * Both lists are raw-typed, so list_class must contain TeachingClassVO and list_isClicks must
     * contain Boolean, or the implicit casts in onBindViewHolder throw.
     */
    public MyCourseListAdapter(Context context, ArrayList list_class, ArrayList list_isClicks) {
        this.context = context;
        list = list_class;
        isClicks = list_isClicks;
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView item_text;
        RelativeLayout item_box;

        public Holder(View itemView) {
            super(itemView);
            item_box = (RelativeLayout) itemView.findViewById(R.id.item_box);
            item_text = (TextView) itemView.findViewById(R.id.item_text);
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
