/*
 * Lists students, each row showing a name, an id and a round head picture loaded from the app's
 * image base URL plus a relative path. Every row's item container gets a click listener that
 * passes the bound position to the Callback set through setCallback, so setCallback must be called
 * before any row is tapped. Missing student data leaves the matching view untouched rather than
 * clearing it.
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
import com.code.education.business.bean.PaperStudentVO;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;

public class StudentListAdapter extends RecyclerView.Adapter<StudentListAdapter.Holder> implements Serializable {
    /**
     * The raw ArrayList from the constructor is stored unchecked; its elements are read back as
     * PaperStudentVO.
     */
    private ArrayList<PaperStudentVO> list;
    private Context context;
    private Callback mCallback;

    @Override
    public StudentListAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_work_student_list_item, parent, false);
        return new StudentListAdapter.Holder(v);
    }

    @Override
    public void onBindViewHolder(final StudentListAdapter.Holder holder, final int position) {
        PaperStudentVO studentInfo = list.get(position);
        // Rows without a student or user info skip all text and image binding but still get the
        // click listener below.
        if (studentInfo != null && studentInfo.getUserInfo() != null){
            if (studentInfo.getUserInfo().getName() != null){
                holder.name.setText(studentInfo.getUserInfo().getName());
            }
            if (studentInfo.getUserInfo().getId() != null){
                // Concatenating an empty string turns the id into text, so setText receives a
                // CharSequence rather than a number.
                holder.id.setText(studentInfo.getUserInfo().getId() + "");
            }
            if (studentInfo.getUserInfo().getHeadImage() != null){
                // The head image path is appended to the global image URL and the image loader
                // fills the view asynchronously.
                ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + studentInfo.getUserInfo().getHeadImage(), holder.pic);
            }
        }
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound, not the live layout position.
                mCallback.onClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (list != null){
            return list.size();
        } else {
            return 0;
        }
    }

    public StudentListAdapter(Context context, ArrayList list) {
        this.context = context;
        this.list = list;
    }

    public interface Callback {
        public void onClick(View view, int position);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are not reused across positions.
        return position;
    }

    class Holder extends  RecyclerView.ViewHolder{
        private LinearLayout item;
        private TextView name;
        private TextView id;
        private RoundAngleImageView pic;
        public Holder(View itemView) {
            super(itemView);
            item = (LinearLayout) itemView.findViewById(R.id.item);
            name = (TextView)itemView.findViewById(R.id.name);
            id = (TextView)itemView.findViewById(R.id.id);
            pic = (RoundAngleImageView)itemView.findViewById(R.id.head_pic);
        }
    }
}
