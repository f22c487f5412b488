/*
 * Binds a list of course records to RecyclerView rows that show a cover image, the title and the
 * first teacher's name, with the person row always hidden. The list is given in the constructor
 * and held by reference. Row taps are passed to a Callback, set with setCallback, together with
 * the position captured at bind time.
 */
package com.code.education.business.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.SolrCourseVO;
import com.code.education.frame.app.WorkApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;

public class AllMcourseAdapter extends RecyclerView.Adapter<AllMcourseAdapter.Holder> implements Serializable {
    private Context context;
    /**
     * May be null; getItemCount then reports 0 rows and no binding happens.
     */
    ArrayList<SolrCourseVO> list;
    private Callback mCallback;

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.mcourse_item, parent, false);
        return new Holder(view);
    }


    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // A null element skips every field below, so a reused holder keeps the texts and image
        // from its previous binding.
        SolrCourseVO solrCourseVO = list.get(position);
        holder.person.setVisibility(View.GONE);

        if (solrCourseVO != null) {
            if (solrCourseVO.getPreimage() != null) {
                // The cover URL is the global image base followed by the record's preimage path; a
                // null path shows the built-in course image instead.
                ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + solrCourseVO.getPreimage(), holder.course_img);
            } else {
                holder.course_img.setImageResource(R.mipmap.course);
            }
            // Title and teacher are only written when present, so a missing value leaves whatever
            // the holder showed before.
            if (solrCourseVO.getCourseName() != null) {
                holder.course_title.setText(solrCourseVO.getCourseName());
            }
            if (solrCourseVO.getTeacherList() != null) {
                // Only the first teacher's name is shown; an empty list leaves the text as it was.
                if (solrCourseVO.getTeacherList().size() != 0) {
                    holder.course_teacher.setText(solrCourseVO.getTeacherList().get(0).getName());
                }
            }

        }
        // mCallback must be set before the first tap; the position passed is the one from this
        // bind, not the current adapter position.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.onClick(view, position);
            }
        });
    }



    @Override
    public  int getItemCount() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }

    }

    /**
     * The caller's list is stored directly, so later changes to it show up once the caller
     * notifies the adapter.
     */
    public AllMcourseAdapter(Context context, ArrayList list) {
        this.context = context;
        this.list = list;
    }

    public void setCallback(Callback Callback) {
        mCallback = Callback;
    }

    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the same
     * position; onCreateViewHolder ignores the type.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }

    public interface Callback {
        void onClick(View view, int position);
    }

    /**
     * Caches the row's child views once, so binding skips the findViewById lookups.
     */
    class Holder extends RecyclerView.ViewHolder {
        ImageView course_img;
        TextView course_title;
        TextView course_joinedNumber;
        TextView course_teacher;
        LinearLayout person;
        LinearLayout item;
        public Holder(View itemView) {
            super(itemView);
            item= (LinearLayout) itemView.findViewById(R.id.item);
            person = (LinearLayout) itemView.findViewById(R.id.layout_person);
            course_img = (ImageView) itemView.findViewById(R.id.course_img);
            course_title = (TextView) itemView.findViewById(R.id.course_title);
            course_joinedNumber = (TextView) itemView.findViewById(R.id.course_joined_number);
            course_teacher = (TextView) itemView.findViewById(R.id.course_teacher);

        }
    }
}
