/*
 * Binds a list of UserInfoVO students into rows for UnderwaySignListActivity, each row showing an
 * avatar, the name, the identifier and a sign-in status label. Rows are reused through a
 * ViewHolder kept in the view's tag. Tapping a row passes that student's id back to the activity's
 * showPopMenu.
 */
package com.code.education.business.center.fragment.teacher.Classroom.signIn.adapter;

import android.annotation.TargetApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.UserInfoVO;
import com.code.education.business.center.fragment.teacher.Classroom.signIn.UnderwaySignListActivity;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NoSignListAdapter extends BaseAdapter {
    private UnderwaySignListActivity context; //上下文
    private List<UserInfoVO> list;  //传进来的数据


    public NoSignListAdapter(UnderwaySignListActivity context, List<UserInfoVO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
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
        // Child views are looked up only when a new row is inflated; the holder saved with setTag
        // lets later binds of a recycled row skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.no_sign_adapter_item, null);
            holder.head_pic = (RoundAngleImageView) convertView.findViewById(R.id.head_pic);
            holder.stu_name = (TextView) convertView.findViewById(R.id.stu_name);
            holder.stu_number = (TextView) convertView.findViewById(R.id.stu_number);
            holder.sign_state = (TextView) convertView.findViewById(R.id.sign_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads straight from list, so this relies on being called only for positions below
        // getCount.
        final UserInfoVO info = list.get(position);

        // The avatar URL is the global image prefix with the head image path appended as is, with
        // no separator added between them.
        ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getHeadImage(), holder.head_pic);
        StringUtil.setTextForView(holder.stu_name, info.getName());
        StringUtil.setTextForView(holder.stu_number, info.getIdentifier());

        // Codes 0 to 3 each set one of the four labels; any other code leaves sign_state
        // untouched.
        switch (info.getStuState()) {
            case 0:   //0：缺勤 1：已签到 2：请假 3：迟到早退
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

        // The listener is replaced on every bind, so the captured info is the student now shown
        // rather than the one the recycled view held before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.showPopMenu(info.getId().toString());
            }
        });
        return convertView;
    }

    /**
     * Caches the four child views of one row so rebinding does not search the layout again.
     */
    class ViewHolder {
        private RoundAngleImageView head_pic;
        private TextView stu_name;
        private TextView stu_number;
        private TextView sign_state;
    }
}
