/*
 * Lists the students who took part in a question by reusing the discussion row layout. The picture
 * slot shows the student's head image, the name field the name, the time field the student number
 * and the content field the points. No taps are handled here. The picture loads asynchronously,
 * with the global image base URL in front of the stored path.
 */
package com.code.education.business.center.fragment.student.Classroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassQuesUserVO;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The students who took part in a question: picture, name, student number and the points given.
 */
public class StuPutQuestionDetailAdapter extends BaseAdapter {

    private Context context;
    private List<LanclassQuesUserVO> list;

    public StuPutQuestionDetailAdapter(Context context, List<LanclassQuesUserVO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.stu_discussion_list_item, parent, false);
            // The attachment and edit controls of the reused layout are hidden once, when the row
            // is first inflated; no later bind shows them, so recycled rows keep them hidden.
            view.findViewById(R.id.attachment).setVisibility(View.GONE);
            view.findViewById(R.id.edit).setVisibility(View.GONE);
        }
        LanclassQuesUserVO info = list.get(position);
        ImageView pic = (ImageView) view.findViewById(R.id.pic);
        if (info.getStuHeadImage() != null) {
            ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getStuHeadImage(), pic);
        } else {
            // Any pending load for this recycled view is cancelled before the view is cleared, so
            // a late image of another student does not appear here.
            ImageLoader.getInstance().cancelDisplayTask(pic);
            pic.setImageDrawable(null);
        }
        StringUtil.setTextForView((TextView) view.findViewById(R.id.name), info.getStudentName());
        StringUtil.setTextForView((TextView) view.findViewById(R.id.time), info.getStudentIdentifier());
        // Points get the points suffix, so 5 becomes "5分"; a null point leaves the field empty.
        StringUtil.setTextForView((TextView) view.findViewById(R.id.content), info.getPoint() != null ? info.getPoint() + "分" : "");
        return view;
    }
}
