/*
 * Lists students as UserInfo rows for HomeworkOnOrderActivity, with an avatar, name and student
 * number. The checkbox is hidden and the button is relabelled "提醒". Tapping the button calls
 * pushPaper with that student's id. The adapter reads the caller's list directly, so it reflects
 * the caller's data when redrawn.
 */
package com.code.education.business.center.fragment.teacher.zuoye.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.UserInfo;
import com.code.education.business.center.fragment.teacher.zuoye.HomeworkOnOrderActivity;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeworkOnOrderAdapter extends BaseAdapter {

    private HomeworkOnOrderActivity context;
    private List<UserInfo> list;
    /**
     * Kept from the constructor; getView does not read or change it.
     */
    private List<UserInfo> checkedList;

    public HomeworkOnOrderAdapter(HomeworkOnOrderActivity context, List<UserInfo> list, List<UserInfo> checkedList) {
        this.context = context;
        this.list = list;
        this.checkedList=checkedList;

    }

    @Override
    public int getCount() {

        // A null list gives zero rows.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (list != null) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // A row view is inflated once and its child views cached in a tagged holder that recycled
        // rows reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.order_list_adapter_item, null);

            holder.head_pic = (RoundAngleImageView) convertView.findViewById(R.id.head_pic);
            holder.stu_name = (TextView) convertView.findViewById(R.id.stu_name);
            holder.stu_number = (TextView) convertView.findViewById(R.id.stu_number);
            holder.read_btn = (TextView) convertView.findViewById(R.id.read_btn);
            holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final UserInfo info = list.get(position);
        // INVISIBLE keeps the checkbox's layout space while hiding it on every row.
        holder.cb.setVisibility(View.INVISIBLE);
        // The label is set on every bind, so the button always reads "提醒" whatever the layout's
        // default text is.
        holder.read_btn.setText("提醒");

        // The avatar URL is the global image prefix joined to the student's head-image path.
        ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getHeadImage(), holder.head_pic);

        // The name and student number are set directly, not through StringUtil as the other
        // adapters do.
        holder.stu_name.setText(info.getName());
        holder.stu_number.setText(info.getIdentifier());
        holder.read_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a reminder for just this student, through the hosting activity.
                context.pushPaper(info.getId().toString());
            }
        });


        return convertView;
    }

    class ViewHolder {
        RoundAngleImageView head_pic;
        TextView stu_name;
        TextView stu_number;
        TextView read_btn;
        CheckBox cb;
    }
}
