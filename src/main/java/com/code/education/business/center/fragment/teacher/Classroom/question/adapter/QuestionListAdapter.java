/*
 * Lists the question tasks of one class for QuestionActivity. Each row has a colored state label,
 * the title, a delete button and a detail area. Delete is handed back to the activity's
 * delQuestion. Tapping the detail area opens a different screen depending on the task's state and
 * type, and the class info given to the constructor is forwarded to the editing and detail
 * screens.
 */
package com.code.education.business.center.fragment.teacher.Classroom.question.adapter;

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
import com.code.education.business.bean.LanclassQuestionTask;
import com.code.education.business.center.fragment.teacher.Classroom.question.EditQuestionActivity;
import com.code.education.business.center.fragment.teacher.Classroom.question.QuestionActivity;
import com.code.education.business.center.fragment.teacher.Classroom.question.QuestionDetailActivity;
import com.code.education.business.center.fragment.teacher.Classroom.question.QuestionResultActivity;
import com.code.education.business.center.fragment.teacher.Classroom.question.RushAnswerDetailActivity;
import com.code.education.frame.utils.StringUtil;

import java.util.List;

public class QuestionListAdapter extends BaseAdapter {

    private QuestionActivity context;
    private List<LanclassQuestionTask> list;
    /**
     * The class the tasks belong to. It is not shown in the rows and is only passed on to
     * EditQuestionActivity and QuestionDetailActivity.
     */
    private LanclassInfo model;

    public QuestionListAdapter(QuestionActivity context, List<LanclassQuestionTask> list, LanclassInfo model) {
        this.context = context;
        this.list = list;
        this.model = model;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving zero rows.
        if (list != null) {
            return list.size();
        } else return 0;
    }

    @Override
    public Object getItem(int position) {
        if (list != null) {
            return list.get(position);
        } else return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.question_list_adapter_item, null);
            holder.state = (TextView) convertView.findViewById(R.id.state);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.delete = (RelativeLayout) convertView.findViewById(R.id.delete_button);
            holder.font = (ImageView) convertView.findViewById(R.id.font);
            holder.detail_btn = (LinearLayout) convertView.findViewById(R.id.detail_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LanclassQuestionTask info = list.get(position);

        // States 1, 2 and 3 map to not started (orange), in progress (blue) and ended (gray). Any
        // other value leaves the label and background that a recycled row last showed.
        switch (info.getState()){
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

        // The task id is sent as a string to the activity, which performs the deletion itself.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.delQuestion(info.getId().toString());
            }
        });

        holder.detail_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured task's state is checked at tap time. Not started opens the editor,
                // in progress opens a detail screen chosen by type, and ended opens the results;
                // any other state does nothing.
                switch (info.getState()){
                    case 1:
                        EditQuestionActivity.enterIn(context, info, model);
                        break;
                    case 2:
                        if (info.getType() == 2) {
                            // Type 2 opens the answering detail screen. It is started for a result
                            // from QuestionActivity, so QuestionActivity receives result code
                            // 201905 when the task is ended there. Other types open
                            // QuestionDetailActivity with the task id and title.
                            RushAnswerDetailActivity.enterIn(context, info);
                        } else {
                            QuestionDetailActivity.enterIn(context, model, info.getId().toString(), info.getTitle());
                        }
                        break;
                    case 3:
                        QuestionResultActivity.enterIn(context, info);
                        break;
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views in the row's tag, so lookups happen only when a row is first
     * inflated.
     */
    class ViewHolder {
        public TextView state;
        public TextView title;
        public RelativeLayout delete;
        public ImageView font;
        public LinearLayout detail_btn;
    }
}
