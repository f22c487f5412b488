/*
 * Draws one row per option of a vote question: its label, its student count, and a bar showing
 * that count as a share of all students. The adapter holds the whole task VO because two values
 * come from it rather than from the option. Those are the question type, always taken from the
 * first question, and the total student count. The type picks between two layouts. True/false and
 * for/against votes get a letter-only label; single and multiple choice get a disabled check box
 * plus the option text.
 */
package com.code.education.business.center.fragment.teacher.Classroom.vote.adapter;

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
import com.code.education.business.bean.LanclassVoteQueItemVO;
import com.code.education.business.bean.LanclassVoteTaskVO;
import com.code.education.frame.utils.StringUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * 选项和进度条的结合体
 */
public class VoteGoingDetailAdapter extends BaseAdapter {

    /**
     * Package-visible, unlike the other fields; holds the options of the first question.
     */
    List<LanclassVoteQueItemVO> list;
    private Activity context;
    /**
     * Source of the question type and the total student count used for every row.
     */
    private LanclassVoteTaskVO lanclassVoteTaskVO;


    public VoteGoingDetailAdapter(Activity context, List<LanclassVoteQueItemVO> list,
                                  LanclassVoteTaskVO lanclassVoteTaskVO) {
        this.context = context;
        this.list = list;
        this.lanclassVoteTaskVO = lanclassVoteTaskVO;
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
        CheckBox indexCode;
        TextView content;
        TextView peo_number;//人数
        ProgressBar progress;
        LinearLayout dx_dx_layout;
        TextView right;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.vote_goingdetail_adapter_item, null);
            holder.indexCode = (CheckBox) convertView.findViewById(R.id.indexCode);//选项标记
            holder.content = (TextView) convertView.findViewById(R.id.content);//选项内容
            holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);//进度条表现层
            holder.peo_number = (TextView) convertView.findViewById(R.id.peo_number);//该选项的人数
            holder.dx_dx_layout = (LinearLayout) convertView.findViewById(R.id.dx_dx_layout);//单选和多选模块
            holder.right = (TextView) convertView.findViewById(R.id.right);//正确错误和赞成反对模块
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LanclassVoteQueItemVO queItemVO = list.get(position);

        // Read per row from the first question, which is how the activity chose these options; the
        // bean's value is unboxed to a byte.
        byte type = lanclassVoteTaskVO.getLanclassVoteQuestionVOList().get(0).getType();
        // Any type other than 1 to 4 leaves both layouts as the reused row last had them.
        switch (type) {
            case 1:
                holder.dx_dx_layout.setVisibility(View.GONE);
                holder.right.setVisibility(View.VISIBLE);

                // For the two-sided types only the index code is shown, in the wide label; the
                // option text is not written.
                StringUtil.setTextForView(holder.right, queItemVO.getIndexCode());
                break;
            case 2:
                holder.dx_dx_layout.setVisibility(View.GONE);
                holder.right.setVisibility(View.VISIBLE);

                StringUtil.setTextForView(holder.right, queItemVO.getIndexCode());
                break;
            case 3:
                holder.dx_dx_layout.setVisibility(View.VISIBLE);
                holder.right.setVisibility(View.GONE);
                // The code is set as a hint so the box shows it without being checked; turning off
                // clicks keeps options from being ticked on a results screen.
                holder.indexCode.setHint(queItemVO.getIndexCode());
                holder.indexCode.setClickable(false);
                StringUtil.setTextForView(holder.content, queItemVO.getContent());
                break;
            case 4:
                holder.dx_dx_layout.setVisibility(View.VISIBLE);
                holder.right.setVisibility(View.GONE);
                holder.indexCode.setHint(queItemVO.getIndexCode());
                holder.indexCode.setClickable(false);
                StringUtil.setTextForView(holder.content, queItemVO.getContent());
                break;
        }

        // 1：正确错误
        // 2：赞成反对
        // 3：单选
        // 4：多选

        StringUtil.setTextForView(holder.peo_number, queItemVO.getStuCount() + "人");

        // The US locale forces a dot as decimal separator, so Float.parseFloat can read the
        // formatted text back whatever the device locale.
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));//设置保留位数
        // Both counts are converted to float so the division below is not integer division.
        float a = queItemVO.getStuCount().intValue();
        float b = lanclassVoteTaskVO.getTotalStuCount().intValue();
        // The share is rounded to two decimals, then scaled. For example, 1 of 4 gives 0.25, then
        // "0.25", then 25; 2 of 3 gives 0.6667, then "0.67", then 67.
        float result = Float.parseFloat(df.format(a / b)) * 100;

        // The cast drops any fraction left by the float scaling.
        holder.progress.setProgress((int) result);

        return convertView;
    }

}
