/*
 * Shows a selectable list of teaching classes, with each row showing the class name or, when that
 * is missing, the course name. Selection is read from a Boolean list kept in step with the class
 * list, so index i of both lists describes the same row. A true entry draws the row with the
 * chosen background and blue text. Row taps only report the position to the Callback, and the
 * adapter never changes the flags, so the highlight moves only after the caller edits isClicks and
 * the row is rebound.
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

public class MyClassListAdapter extends RecyclerView.Adapter<MyClassListAdapter.Holder> {
    private Callback mCallback;
    private Context context;
    private ArrayList<TeachingClassVO> list;
    private List<Boolean> isClicks;

    @Override
    public MyClassListAdapter.Holder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_work_choose_item, parent, false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // If the item is null or has neither a name nor a course name, the row text is left
        // unchanged.
        if (list.get(position) != null && list.get(position).getName()!=null){
            holder.item_text.setText(list.get(position).getName());
        }else if(list.get(position) != null && list.get(position).getCourseName()!=null){
            holder.item_text.setText(list.get(position).getCourseName());
        }

        // isClicks must hold at least as many entries as list, because getItemCount is taken from
        // list alone.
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
     * Both lists are stored by reference and are raw-typed here, so they must hold TeachingClassVO
     * and Boolean values, and the caller's later edits show up after a rebind.
     */
    public MyClassListAdapter(Context context, ArrayList list_class, ArrayList list_isClicks) {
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
