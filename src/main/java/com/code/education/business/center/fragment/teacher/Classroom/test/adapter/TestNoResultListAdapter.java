/*
 * Lists students from a UserInfo list supplied by the calling activity, one row each with a round
 * avatar, a name and an identifier. Row views are reused through a ViewHolder stored as the view's
 * tag, so the views are looked up only once per inflated row.
 */
package com.code.education.business.center.fragment.teacher.Classroom.test.adapter;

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

public class TestNoResultListAdapter extends BaseAdapter {

    /**
     * Any Activity works here, because it is used only to get a LayoutInflater for rows.
     */
    private Activity context;
    private List<UserInfo> list;
    public TestNoResultListAdapter(Activity context,List<UserInfo>list){
        this.context=context;
        this.list=list;
    }

    @Override
    public int getCount() {
        if (list!=null){
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (list!=null){
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The avatar URL is the global image base from WorkApplication with the user's head-image path
     * appended. ImageLoader loads it into the holder's view, and because that view is reused, each
     * bind points it at the current student.
     */
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView==null){
            holder=new ViewHolder();
            // Inflated with no parent, so the root's layout params from the XML are not applied,
            // and the ListView supplies default ones.
            convertView=LayoutInflater.from(context).inflate(R.layout.test_no_result_list_item,null);
            holder.head_pic=(RoundAngleImageView)convertView.findViewById(R.id.pic);
            holder.stu_name=(TextView) convertView.findViewById(R.id.name);
            holder.stu_number=(TextView) convertView.findViewById(R.id.id);

            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();

        }
        final UserInfo info=list.get(position);
        ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl()+info.getHeadImage(), holder.head_pic);
        StringUtil.setTextForView(holder.stu_name,info.getName());
        StringUtil.setTextForView(holder.stu_number,info.getIdentifier());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return convertView;
    }
    class ViewHolder{
        TextView stu_name,stu_number;
        RoundAngleImageView head_pic;
    }
}
