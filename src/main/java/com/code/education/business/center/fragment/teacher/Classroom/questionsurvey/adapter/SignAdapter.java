/*
 * Binds a list of UserInfo records to test_no_result_list_item rows showing each student's head
 * picture, name and identifier, recycling rows through a ViewHolder kept in the row tag. A null
 * list counts as empty, and row clicks do nothing.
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

public class SignAdapter extends BaseAdapter {


    private List<UserInfo> list;
    private Activity context;
    public SignAdapter(Activity context, List<UserInfo> list){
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
        // Child views are looked up once per inflated row; later binds reuse the holder from the
        // tag, so each field below is set again on every call.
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
        UserInfo info = list.get(position);
        // The image URI is the application-wide image base URL with the student's head-image path
        // appended. A load is started on every bind, which points a recycled row's image view at
        // the current student.
        ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl()+info.getHeadImage(), vHolder.head_pic);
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
