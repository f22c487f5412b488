/*
 * Binds collected courses into swipeable rows with a title, lead teacher, collect count and
 * preview image. Each row has two click targets: the delete text closes an open swipe menu and
 * then hands the bound position to the Callback set by setOnClickMyTextView, while the row body
 * opens the course details screen for that course id. The callback must be registered before a
 * delete tap, and the list must be non-null because getItemCount reads its size directly.
 */
package com.code.education.business.mine.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.CourseCollectInfoVO;
import com.code.education.business.main.coursedetails.CourseDetailsActivity;
import com.code.education.business.mine.myCollection.MyCollectionActivity;
import com.code.education.business.mine.myCollection.SwipeMenuLayout;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Description: 课程的适配器
 */

public class SwipeCourseAdapter extends RecyclerView.Adapter<SwipeCourseAdapter.Holder>{

    private List<CourseCollectInfoVO> list;
    /**
     * Typed as the collection activity so it can be handed straight to the details screen
     * launcher.
     */
    private MyCollectionActivity mContext;

    private Callback mCallback;

    public SwipeCourseAdapter(MyCollectionActivity context, List<CourseCollectInfoVO> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.collection_course_item,parent,false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        final CourseCollectInfoVO info = list.get(position);
        // A null entry leaves every view as inflated but still wires both click listeners.
        if (info != null){
            if (info.getCourseName() != null){
                holder.title.setText(info.getCourseName());
            }
            if (info.getCoursePrincipalName() != null){
                holder.teacher.setText(info.getCoursePrincipalName() + "");
            }
            if (info.getCollectNum() != null){
                // The collect count is shown in its string form.
                StringUtil.setTextForView(holder.join, info.getCollectNum().toString());
            }
            if (info.getPreimage() != null){
                // The preview path is appended to the global image URL; the image loader fetches
                // and sets it.
                ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getPreimage(), holder.img);
            }
        }
        holder.tv_to_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu is closed before the callback runs, so the swipe state is reset
                // whatever the host does next.
                if (holder.swipe_menu.isMenuOpen()){
                    holder.swipe_menu.smoothToCloseMenu();
                }
                mCallback.onClick(view,position);
            }
        });
        holder.swipe_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires a non-null entry and course id; the id is passed in its string form.
                CourseDetailsActivity.enterIn(mContext, info.getCourseId().toString());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnClickMyTextView(Callback callback){
        mCallback = callback;
    }

    public interface Callback {
        public void onClick(View view,int position);
    }

    @Override
    public int getItemViewType(int position) {
        // Per-position view types tie each holder to a single row, so a holder is never rebound to
        // a different entry.
        return position;
    }

    public class Holder extends RecyclerView.ViewHolder{
        private SwipeMenuLayout swipe_menu;
        private TextView tv_to_delete;
        private ImageView img;
        private TextView teacher;
        private TextView title;
        private TextView join;

        public Holder(View itemView) {
            super(itemView);
            swipe_menu = (SwipeMenuLayout)itemView.findViewById(R.id.swipe_menu);
            tv_to_delete = (TextView)itemView.findViewById(R.id.tv_to_delete);
            img = (ImageView)itemView.findViewById(R.id.img);
            teacher = (TextView)itemView.findViewById(R.id.teacher);
            title = (TextView)itemView.findViewById(R.id.title);
            join = (TextView)itemView.findViewById(R.id.join);
        }
    }
}
