/*
 * Renders a teacher's sign-in tasks (LanclassSignTask) as rows for SignInActivity, each row
 * showing a colored state badge and the title. Each row has two tap targets: the delete_button
 * area passes the task id to the activity's detailSignIn, and the detail_btn area opens a screen
 * chosen by the task's state. State 2 opens SignInOngoingActivity and state 3 opens
 * UnderwaySignListActivity. The LanclassInfo given at construction is passed unchanged to
 * whichever screen opens.
 */
package com.code.education.business.center.fragment.teacher.Classroom.signIn.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.LanclassSignTask;
import com.code.education.business.center.fragment.teacher.Classroom.signIn.SignInActivity;
import com.code.education.business.center.fragment.teacher.Classroom.signIn.SignInOngoingActivity;
import com.code.education.business.center.fragment.teacher.Classroom.signIn.UnderwaySignListActivity;
import com.code.education.frame.utils.StringUtil;

import java.util.List;

public class SideslipAdapter extends BaseAdapter {

    //    上下文
    private SignInActivity context;
    //    数据列表
    private List<LanclassSignTask> list;

    /**
     * Class info that is not shown in the rows but is forwarded to the detail screens.
     */
    private LanclassInfo model;

    public SideslipAdapter(SignInActivity context, List<LanclassSignTask> list, LanclassInfo model) {
        this.context = context;
        this.list = list;
        this.model = model;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn.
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
        ViewHolder holder;
        // Inflate and look up children only for a fresh row; recycled rows get their holder back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.think_list_adapter_item, null);
            holder.state = (TextView) convertView.findViewById(R.id.state);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.delete = (RelativeLayout) convertView.findViewById(R.id.delete_button);
            holder.detail_btn = (LinearLayout) convertView.findViewById(R.id.detail_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LanclassSignTask info = list.get(position);

        // States 1, 2 and 3 each set both the label and a matching orange, blue or gray
        // background; any other value changes neither, so both keep whatever they held before.
        switch (info.getState()) {
            case 1:
                StringUtil.setTextForView(holder.state, "未开始");
                holder.state.setBackground(context.getResources().getDrawable(R.drawable.tink_tiem_bkg_orange));
                break;
            case 2:
                StringUtil.setTextForView(holder.state, "进行中");
                holder.state.setBackground(context.getResources().getDrawable(R.drawable.tink_tiem_bkg_blue));
                break;
            case 3:
                StringUtil.setTextForView(holder.state, "已结束");
                holder.state.setBackground(context.getResources().getDrawable(R.drawable.tink_tiem_bkg_gray));
                break;
        }
        StringUtil.setTextForView(holder.title, info.getTitle());
        // Both listeners are set again on every bind so their closures refer to the task now in
        // this row.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.detailSignIn(info.getId().toString());
            }
        });

        holder.detail_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read at tap time. State 1 or any other value opens nothing. For
                // state 3 the literal 3 is passed along with the task and the class.
                switch (info.getState()) {
                    case 2:
                        SignInOngoingActivity.enterIn(context, info, model);
                        break;
                    case 3:
                        UnderwaySignListActivity.enterIn(context, info, 3, model);
                        break;
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the badge, title and both tap areas of one row.
     */
    class ViewHolder {
        private TextView state;
        private RelativeLayout delete;
        private TextView title;
        private LinearLayout detail_btn;
    }
}
