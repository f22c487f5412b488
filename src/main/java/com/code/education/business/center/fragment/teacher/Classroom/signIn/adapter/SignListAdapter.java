/*
 * Binds the sign-in records (LanclassSignRecordVO) of one sign-in task into rows for
 * UnderwaySignListActivity, showing each student's avatar, name, identifier and attendance label.
 * Rows are recycled through a ViewHolder stored in the view tag. A tap passes the record's user
 * id, not the record id, to the activity's showPopMenu.
 */
package com.code.education.business.center.fragment.teacher.Classroom.signIn.adapter;

import android.annotation.TargetApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassSignRecordVO;
import com.code.education.business.center.fragment.teacher.Classroom.signIn.UnderwaySignListActivity;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SignListAdapter extends BaseAdapter {
    private UnderwaySignListActivity context; //上下文
    private List<LanclassSignRecordVO> list;  //传进来的数据


    public SignListAdapter(UnderwaySignListActivity context, List<LanclassSignRecordVO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so getCount returns 0.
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

    @TargetApi(24)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated row needs findViewById; reused rows take the saved holder from
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.sign_adapter_item, null);
            holder.head_pic = (RoundAngleImageView) convertView.findViewById(R.id.head_pic);
            holder.stu_name = (TextView) convertView.findViewById(R.id.stu_name);
            holder.stu_number = (TextView) convertView.findViewById(R.id.stu_number);
            holder.sign_state = (TextView) convertView.findViewById(R.id.sign_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Read directly from list, so this depends on position being below getCount.
        final LanclassSignRecordVO info = list.get(position);

        // The head image path is appended directly to the global image prefix to form the URL
        // passed to ImageLoader.
        ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getStuHeadImage(), holder.head_pic);
        StringUtil.setTextForView(holder.stu_name, info.getStudentName());
        StringUtil.setTextForView(holder.stu_number, info.getStudentIdentifier());

        // Only state codes 0 to 3 set a label; any other value leaves the text as it was.
        switch (info.getState()) {  //0：缺勤 1：已签到 2：请假 3：迟到早退
            case 0:
                StringUtil.setTextForView(holder.sign_state, "缺勤");
                break;
            case 1:
                StringUtil.setTextForView(holder.sign_state, "已签到");
                break;
            case 2:
                StringUtil.setTextForView(holder.sign_state, "请假");
                break;
            case 3:
                StringUtil.setTextForView(holder.sign_state, "迟到早退");
                break;
        }

        // The listener is rebound each time, so the captured record always matches the row on
        // screen.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.showPopMenu(info.getUserId().toString());
            }
        });
        return convertView;
    }

    /**
     * Caches the avatar and three text views of one row.
     */
    class ViewHolder {
        private RoundAngleImageView head_pic;
        private TextView stu_name;
        private TextView stu_number;
        private TextView sign_state;
    }
}
