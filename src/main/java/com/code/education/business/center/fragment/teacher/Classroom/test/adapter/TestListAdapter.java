/*
 * Shows a class's exam tasks as rows, each with a title and a colored state badge, and routes row
 * actions back to TestActivity or on to detail screens. Deleting goes through TestActivity.delTest
 * with the task id as text. Opening details depends on the task's state and passes both the task
 * and the LanclassInfo given at construction.
 */
package com.code.education.business.center.fragment.teacher.Classroom.test.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassExamTask;
import com.code.education.business.bean.LanclassExamTaskVO;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.center.fragment.teacher.Classroom.test.TestActivity;
import com.code.education.business.center.fragment.teacher.Classroom.test.TestOngoingActivity;
import com.code.education.business.center.fragment.teacher.Classroom.test.TestResultActivity;
import com.code.education.frame.utils.StringUtil;

import java.util.List;

public class TestListAdapter extends BaseAdapter {
    private TestActivity context;
    private List<LanclassExamTaskVO>list;
    /**
     * Class info, passed unchanged to the ongoing-test and result screens.
     */
    private LanclassInfo model;
    public TestListAdapter(TestActivity context,List<LanclassExamTaskVO>list,LanclassInfo model){
        this.context=context;
        this.list=list;
        this.model=model;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         ViewHolder holder;
        if (convertView==null){
            holder=new ViewHolder();
            convertView=LayoutInflater.from(context).inflate(R.layout.question_list_adapter_item,null);
            holder.state=(TextView)convertView.findViewById(R.id.state);
            holder.title=(TextView)convertView.findViewById(R.id.title);
            holder.delete=(RelativeLayout)convertView.findViewById(R.id.delete_button);
            holder.font=(ImageView)convertView.findViewById(R.id.font);
            holder.detail_btn=(LinearLayout)convertView.findViewById(R.id.detail_btn);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        // Declared final so both click listeners below can capture it. Each bind captures the task
        // currently at this position.
        final LanclassExamTask info=list.get(position);
        // State 1 means not started and gets the orange background, 2 means in progress and gets
        // blue, and 3 means ended and gets gray. The label and the drawable are set together in
        // each case.
        switch (info.getState()){
            case 1:
                StringUtil.setTextForView(holder.state,"未开始");
                 holder.state.setBackground(context.getResources().getDrawable(R.drawable.tink_tiem_bkg_orange));
                break;
            case 2:
                StringUtil.setTextForView(holder.state,"进行中");
                holder.state.setBackground(context.getResources().getDrawable(R.drawable.tink_tiem_bkg_blue));
                break;
            case 3:
                StringUtil.setTextForView(holder.state,"已结束");
                holder.state.setBackground(context.getResources().getDrawable(R.drawable.tink_tiem_bkg_gray));
                break;
        }
        StringUtil.setTextForView(holder.title,info.getPaperTitle());
        // Listeners are replaced on every bind, so a reused view acts on its current task and not
        // on the one it showed before.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task id is turned into a string, and TestActivity.delTest carries out the
                // deletion.
                context.delTest(info.getId().toString());
            }
        });
        holder.detail_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read again when the button is clicked. A not-started task (1) opens
                // nothing, an in-progress task (2) opens TestOngoingActivity, and an ended task
                // (3) opens TestResultActivity.
                switch (info.getState()){
                    case 1:

                        break;
                    case 2:
                        TestOngoingActivity.enterIn(context,info,model);
                        break;
                    case 3:
                        TestResultActivity.enterIn(context,info,model);
                        break;
                }
            }
        });
        return convertView;
    }
    class ViewHolder{
        TextView state,title;
        RelativeLayout delete;
        ImageView font;
        LinearLayout detail_btn;
    }
}
