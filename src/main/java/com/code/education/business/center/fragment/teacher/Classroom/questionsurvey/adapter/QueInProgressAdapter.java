/*
 * Lists the questions of a vote task as rows of que_in_progress_adapter_item, each showing its
 * 1-based number and question stem. Each row also shows the task-wide count of joined students and
 * a progress bar of joined over total students. Those counts come from the task object passed to
 * the constructor, so every row shows the same figures, and the question list supplies only the
 * number and stem. Tapping a row opens SingleAnalyzeActivity with that question and the whole
 * list. A null list counts as empty.
 */
package com.code.education.business.center.fragment.teacher.Classroom.questionsurvey.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassVoteQuestionVO;
import com.code.education.business.bean.LanclassVoteTaskVO;
import com.code.education.business.center.fragment.teacher.Classroom.questionsurvey.SingleAnalyzeActivity;
import com.code.education.frame.utils.StringUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class QueInProgressAdapter extends BaseAdapter {

    private LanclassVoteTaskVO lanclassVoteTaskVO;
    List<LanclassVoteQuestionVO> list;
    private Activity context;
    public QueInProgressAdapter(Activity context, List<LanclassVoteQuestionVO> list, LanclassVoteTaskVO lanclassVoteTaskVO){
        this.context=context;
        this.list = list;
        this.lanclassVoteTaskVO=lanclassVoteTaskVO;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder vHolder;
        if (convertView == null) {
            vHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.que_in_progress_adapter_item, null);
            vHolder.indexCode = (CheckBox) convertView
                    .findViewById(R.id.indexCode);
            vHolder.content = (TextView) convertView.findViewById(R.id.content);
            vHolder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
            vHolder.peo_number = (TextView) convertView.findViewById(R.id.peo_number);

            vHolder.dx_dx_layout = (LinearLayout) convertView.findViewById(R.id.dx_dx_layout);
            vHolder.right = (TextView) convertView.findViewById(R.id.right);
            vHolder.number = (TextView) convertView.findViewById(R.id.number);
            vHolder.state = (TextView) convertView.findViewById(R.id.state);
            convertView.setTag(vHolder);

        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        // This is final so the click listener created below captures this row's question. The
        // listener is replaced on every bind, so a recycled row never opens the question it showed
        // before.
        final LanclassVoteQuestionVO info = list.get(position);

        // position is 0-based, so the first row reads "1.".
        StringUtil.setTextForView(vHolder.number,(position+1)+".");
        StringUtil.setTextForView(vHolder.right,info.getQuestionStem());
        StringUtil.setTextForView(vHolder.peo_number,lanclassVoteTaskVO.getJoinStuCount()+"人");
        // Locale.US symbols keep the decimal point a '.', which Float.parseFloat requires; text
        // with a comma separator would make the parse throw NumberFormatException.
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        // The share is rounded to two places (DecimalFormat's default HALF_EVEN) before scaling,
        // giving a whole percent: 2 joined of 3 gives 0.6667, formatted "0.67", times 100 is 67,
        // where casting 66.67 directly would give 66.
        float res = Float.parseFloat(df.format((float) lanclassVoteTaskVO.getJoinStuCount() / lanclassVoteTaskVO.getTotalStuCount()))*100;
        vHolder.progress.setProgress((int)res);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingleAnalyzeActivity.enterIn(context,info,list);
            }
        });
        return convertView;
    }

    class ViewHolder {
        CheckBox indexCode;
        TextView content;
        ProgressBar progress;
        TextView peo_number;
        LinearLayout dx_dx_layout;
        TextView right;
        TextView number;
        TextView state;
    }
}
