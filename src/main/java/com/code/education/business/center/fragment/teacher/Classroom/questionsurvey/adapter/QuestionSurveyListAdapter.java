/*
 * Shows a teacher's question surveys (vote tasks) for a class as rows with a state badge and
 * title, and routes each row's buttons by the task's state. The owning QuestionSurveyListActivity
 * is held as its concrete type so the delete button can call its delTest with the task id. The
 * detail button opens the editing screen for a not-started task and QueInProgressActivity for a
 * running or ended one, passing along the class info given to the constructor. A null list counts
 * as empty, and rows are recycled through a ViewHolder.
 */
package com.code.education.business.center.fragment.teacher.Classroom.questionsurvey.adapter;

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
import com.code.education.business.center.fragment.teacher.Classroom.questionsurvey.EditQueSurveyActivity;
import com.code.education.business.center.fragment.teacher.Classroom.questionsurvey.QueInProgressActivity;
import com.code.education.business.center.fragment.teacher.Classroom.questionsurvey.QuestionSurveyListActivity;
import com.code.education.frame.utils.StringUtil;

import java.util.List;

public class QuestionSurveyListAdapter extends BaseAdapter {


    private List<LanclassVoteTask> list;
    private QuestionSurveyListActivity context;
    private LanclassInfo model;
    public QuestionSurveyListAdapter(QuestionSurveyListActivity context, List<LanclassVoteTask> list,LanclassInfo model){
        this.context=context;
        this.list = list;
        this.model=model;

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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vHolder;
        if (convertView == null) {
            vHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.question_survey_list_item, null);
            vHolder.state = (TextView) convertView.findViewById(R.id.state);
            vHolder.title = (TextView) convertView.findViewById(R.id.title);
            vHolder.delete = (RelativeLayout) convertView.findViewById(R.id.delete_button);
            vHolder.font = (ImageView) convertView.findViewById(R.id.font);
            vHolder.detail_btn = (LinearLayout) convertView.findViewById(R.id.detail_btn);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        final LanclassVoteTask info = list.get(position);
        // States 1, 2 and 3 map to not-started (orange), in-progress (blue) and ended (gray)
        // badges. There is no default branch, so any other value leaves whatever text and
        // background a recycled row last had.
        switch (info.getState()){
            case 1:
                StringUtil.setTextForView(vHolder.state,"未开始");
                vHolder.state.setBackground(context.getResources().getDrawable(R.drawable.tink_tiem_bkg_orange));
                break;
            case 2:
                StringUtil.setTextForView(vHolder.state,"进行中");
                vHolder.state.setBackground(context.getResources().getDrawable(R.drawable.tink_tiem_bkg_blue));
                break;
            case 3:
                StringUtil.setTextForView(vHolder.state,"已结束");
                vHolder.state.setBackground(context.getResources().getDrawable(R.drawable.tink_tiem_bkg_gray));
                break;
        }

        StringUtil.setTextForView(vHolder.title,info.getTitle());
        // Listeners are set again on each bind because rows are recycled. Each one captures the
        // final info of the current position, so delete and detail act on the task the row now
        // shows.
        vHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is handed to the activity with the id as a string; this adapter does
                // not remove the item from its own list.
                context.delTest(info.getId().toString());
            }
        });
        vHolder.detail_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read again at click time, so a task whose state changed after
                // binding is routed by its current value. States 2 and 3 open the same screen and
                // differ only in the true or false flag.
                switch (info.getState()){
                    case 1:
                        EditQueSurveyActivity.enterIn(context,info,model);

                        break;
                    case 2:
                        QueInProgressActivity.enterIn(context,info,true,model);

                        break;
                    case 3:
                        QueInProgressActivity.enterIn(context,info,false,model);
                        break;
                }

            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView state;
        TextView title;

        RelativeLayout delete;
        LinearLayout detail_btn;
        ImageView font;
    }
}
