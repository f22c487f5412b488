/*
 * Shows a teacher's lessons for one teaching class in a RecyclerView, one row per LanclassInfo.
 * The class name comes from the shared TeachingClassVO, and the course name comes from it or, when
 * given, from the CourseInfoVO. Each lesson field is bound only when it is non-null. Taps on a
 * row's edit button and on the row itself are passed, with the row position, to the Callback set
 * through setCallback.
 */
package com.code.education.business.center.fragment.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.CourseInfoVO;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.frame.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ClassroomListAdapter extends RecyclerView.Adapter<ClassroomListAdapter.Holder> {
    private Context context;
    private ArrayList<LanclassInfo> list;
    private TeachingClassVO info;
    private Callback mCallback;
    private CourseInfoVO model1;

    /**
     * The list arrives as a raw ArrayList and is kept by reference, not copied. Its elements must
     * be LanclassInfo, because onBindViewHolder reads them through that type. info must be
     * non-null, since every bound row reads its name and course name.
     */
    public ClassroomListAdapter(Context context, ArrayList list, TeachingClassVO info, CourseInfoVO model1) {
        this.context = context;
        this.list = list;
        this.info = info;
        this.model1 = model1;
    }

    /**
     * Must be called before the user taps a row, because both click listeners call mCallback
     * directly.
     */
    public void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView only reuses a
     * holder for the position it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    @Override
    public ClassroomListAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent so the root gets proper layout params, but not attached,
        // because RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.classroom_list_item, parent, false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ClassroomListAdapter.Holder holder, final int position) {

        LanclassInfo model = list.get(position);
        if (model != null) {
            if (model.getName() != null) {
                holder.title.setText(model.getName());
            }
            if (model.getClassBegins() != null) {
                // Only month and day are shown, so a lesson beginning on 5 March displays as
                // 03-05, with no year or time.
                SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd");

                String t = sdf1.format(model.getClassBegins());

                holder.time.setText(t);
            }
            if (model.getSection() != null){
                holder.section.setText(model.getSection());
            }
            if (model.getTeachAddress() != null){
                holder.location.setText(model.getTeachAddress());
            }
            if (this.info.getName() != null){
                holder.theClass.setText(this.info.getName());
            }
            // A non-null course name fills the course label; model1, when present, sets it below.
            if (this.info.getCourseName() != null) {
                holder.theCourse.setText(this.info.getCourseName());
            }
        }
        if (model1 != null) {
            StringUtil.setTextForView(holder.theCourse, model1.getCourseName());
        }
        // position is the final bound position; the same value reaches both callback methods.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.onClick(view, position);
            }
        });
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.itemClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is created or bound.
        if (list != null) {
            return list.size();
        } else
            return 0;
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView title;     //标题
        TextView time;      //上课时间
        TextView theClass;  //显示班级名称
        TextView location;  //教室
        Button edit;        //编辑按钮
        TextView theCourse; //所属课程
        TextView section;   //第几节
        LinearLayout item;

        public Holder(View itemView) {
            super(itemView);
            item = (LinearLayout) itemView.findViewById(R.id.item);
            title = (TextView) itemView.findViewById(R.id.title);
            time = (TextView) itemView.findViewById(R.id.time);
            theClass = (TextView) itemView.findViewById(R.id.theClass);
            location = (TextView) itemView.findViewById(R.id.location);
            edit = (Button) itemView.findViewById(R.id.edit);
            theCourse = (TextView) itemView.findViewById(R.id.theCourse);
            section = (TextView) itemView.findViewById(R.id.section);
        }
    }

    public interface Callback {

       void onClick(View view,int pos);
       void itemClick(View view, int pos);

    }

}
