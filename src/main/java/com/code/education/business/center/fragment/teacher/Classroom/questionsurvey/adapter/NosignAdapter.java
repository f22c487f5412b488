/*
 * Binds a list of UserInfo records to rows of test_no_result_list_item for a ListView, showing
 * each student's head picture, name and identifier. getCount and getItem treat a null list as
 * empty. getView recycles rows through a ViewHolder kept in the row's tag, and row clicks do
 * nothing.
 */
package com.code.education.business.center.fragment.teacher.Classroom.questionsurvey.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.UserInfo;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NosignAdapter extends BaseAdapter {


    private List<UserInfo> list;
    private Activity context;
    public NosignAdapter(Activity context, List<UserInfo> list){
        this.context=context;
        this.list = list;

    }
    @Override
    public int getCount() {
        if(list!=null){
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if(list!=null){
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * TargetApi only quiets lint's API-level checks for this method; it adds no runtime version
     * guard.
     */
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vHolder;
        // A fresh row is inflated and its child views are looked up once, while recycled rows
        // reuse the holder stored in their tag, which is why every view below is reset on each
        // bind.
        if (convertView == null) {
            vHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.test_no_result_list_item, null);
            vHolder.head_pic = (RoundAngleImageView) convertView.findViewById(R.id.pic);
            vHolder.stu_name = (TextView) convertView.findViewById(R.id.name);
            vHolder.stu_number = (TextView) convertView.findViewById(R.id.id);
            convertView.setTag(vHolder);


        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        final UserInfo info = list.get(position);
        // Rows are recycled, so when a student has no head image the pending load for this view is
        // cancelled and the drawable cleared; otherwise the picture of whichever student last used
        // the row could stay or arrive late.
        if(null != info.getHeadImage()){
            ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl()+info.getHeadImage(), vHolder.head_pic);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(vHolder.head_pic);
            vHolder.head_pic.setImageDrawable(null);
        }
        StringUtil.setTextForView(vHolder.stu_name,info.getName());
        StringUtil.setTextForView(vHolder.stu_number,info.getIdentifier());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return convertView;
    }

    class ViewHolder {

        RoundAngleImageView head_pic;
        TextView stu_name;
        TextView stu_number;
    }
}
