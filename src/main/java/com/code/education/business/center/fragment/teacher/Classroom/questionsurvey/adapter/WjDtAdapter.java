/*
 * Shows one vote question's answer options as rows, each with its option code, the number of
 * students who chose it, and a progress bar of that number over the question's own student count.
 * The field named lanclassVoteTaskVO holds the LanclassVoteQuestionVO passed in, which supplies
 * the shared denominator for every row. Rows have no click handling, and a null list counts as
 * empty.
 */
package com.code.education.business.center.fragment.teacher.Classroom.questionsurvey.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassVoteQueItemVO;
import com.code.education.business.bean.LanclassVoteQuestionVO;
import com.code.education.frame.utils.StringUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class WjDtAdapter extends BaseAdapter {

    private LanclassVoteQuestionVO lanclassVoteTaskVO;
    List<LanclassVoteQueItemVO> list;
    private Activity context;
    public WjDtAdapter(Activity context, List<LanclassVoteQueItemVO> list, LanclassVoteQuestionVO lanclassVoteTaskVO){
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
            convertView = LayoutInflater.from(context).inflate(R.layout.wjdt_adapter_item, null);
            vHolder.content = (TextView) convertView.findViewById(R.id.content);
            vHolder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
            vHolder.peo_number = (TextView) convertView.findViewById(R.id.peo_number);
            convertView.setTag(vHolder);

        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        LanclassVoteQueItemVO info = list.get(position);
       StringUtil.setTextForView(vHolder.content,info.getIndexCode());
       StringUtil.setTextForView(vHolder.peo_number,info.getStuCount()+"人");
        // Locale.US keeps a '.' decimal point so that Float.parseFloat can read the formatted text
        // back.
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        // The share is rounded to two places with DecimalFormat's default HALF_EVEN, then scaled
        // to a whole percent: 1 of 8 students is 0.125, formatted "0.12" because the tie goes to
        // the even digit, so the bar shows 12.
        float res = Float.parseFloat(df.format((float) info.getStuCount() / lanclassVoteTaskVO.getStuCount()))*100;
        vHolder.progress.setProgress((int)res);
        return convertView;
    }

    class ViewHolder {
        TextView content;
        ProgressBar progress;
        TextView peo_number;
    }
}
