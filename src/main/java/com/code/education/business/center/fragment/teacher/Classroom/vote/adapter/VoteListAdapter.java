/*
 * Lists a class session's votes for VoteActivity, each row with a coloured status badge, a title,
 * a delete button and a detail button. Status codes 1, 2 and 3 mean not started, running and
 * finished. The same code picks the badge and, when the detail button is tapped, the next screen.
 * Not-started votes open the editor, while running and finished votes open VoteGoingDetailActivity
 * with and without the end button. Delete hands the vote's id to the activity's delTest.
 */
package com.code.education.business.center.fragment.teacher.Classroom.vote.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.LanclassVoteTask;
import com.code.education.business.center.fragment.teacher.Classroom.vote.EditVoteActivity;
import com.code.education.business.center.fragment.teacher.Classroom.vote.VoteActivity;
import com.code.education.business.center.fragment.teacher.Classroom.vote.VoteGoingDetailActivity;
import com.code.education.frame.utils.StringUtil;

import java.util.List;

public class VoteListAdapter extends BaseAdapter {

    private List<LanclassVoteTask> list;
    /**
     * Typed as VoteActivity rather than a plain Activity because the delete button calls its
     * delTest.
     */
    private VoteActivity context;
    /**
     * Passed on unchanged to whichever screen the detail button opens.
     */
    private LanclassInfo model;

    public VoteListAdapter(VoteActivity context, List<LanclassVoteTask> list, LanclassInfo model) {
        this.context = context;
        this.list = list;
        this.model = model;
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (list != null) {
            return list.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * holder
     */
    class ViewHolder {
        TextView state;
        TextView title;//标题
        RelativeLayout delete;//删除按钮
        LinearLayout detail_btn;//详情按钮
        ImageView font;//前方图标
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.question_list_adapter_item, null);
            holder.state = (TextView) convertView.findViewById(R.id.state);//状态
            holder.title = (TextView) convertView.findViewById(R.id.title);//标题
            holder.delete = (RelativeLayout) convertView.findViewById(R.id.delete_button);//删除按钮
            holder.font = (ImageView) convertView.findViewById(R.id.font);//前方图标
            // Wires the detail button, whose tap handler below routes by status.
            holder.detail_btn = (LinearLayout) convertView.findViewById(R.id.detail_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LanclassVoteTask info = list.get(position);
        //1：未开始, 2：进行中, 3：已结束
        byte state = info.getState().byteValue();
        // Orange, blue and gray backgrounds mark not started, running and finished; any other code
        // leaves the reused row's badge as it was.
        switch (state) {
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

        //删除模式
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity receives the id as a string and handles the deletion; this
                // adapter's list is not changed here.
                context.delTest(info.getId().toString());
            }
        });

        //查看详情
        holder.detail_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //1：未开始, 2：进行中, 3：已结束
                byte state = info.getState().byteValue();
                // The state is read again at tap time, so any change to this bean since binding is
                // honoured; an unknown state opens nothing.
                switch (state) {
                    case 1:
                        //未开始是编辑页面
                        EditVoteActivity.enterIn(context, info, model);
                        break;
                    case 2:
                        //进行中是结果页面（有结束按钮）
                        VoteGoingDetailActivity.enterIn(context, info, true, model);
                        break;
                    case 3:
                        //已结束页面（没有结束按钮）
                        VoteGoingDetailActivity.enterIn(context, info, false, model);
                        break;
                }
            }
        });


        return convertView;
    }
}
