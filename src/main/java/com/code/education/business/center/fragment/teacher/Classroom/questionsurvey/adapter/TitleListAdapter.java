/*
 * Shows an editable list of vote questions as rows with a question-type badge and the question
 * stem, and lets each row delete its own question. Deletion removes the item from the same List
 * object the constructor received and then refreshes the view, so the caller that passed the list
 * sees the removal too. Item ids are positions, so they shift after a delete. A null list counts
 * as empty.
 */
package com.code.education.business.center.fragment.teacher.Classroom.questionsurvey.adapter;

import android.app.Activity;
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
import com.code.education.business.bean.LanclassVoteQuestionVO;
import com.code.education.frame.utils.StringUtil;

import java.util.List;

public class TitleListAdapter extends BaseAdapter {


    private List<LanclassVoteQuestionVO> list;
    private Activity context;
    private LanclassInfo model;
    public TitleListAdapter(Activity context, List<LanclassVoteQuestionVO> list,LanclassInfo model){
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder vHolder;
        if (convertView == null) {
            vHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.title_list_adapter_item, null);
            vHolder.state = (TextView) convertView.findViewById(R.id.state);
            vHolder.title = (TextView) convertView.findViewById(R.id.title);
            vHolder.delete = (RelativeLayout) convertView.findViewById(R.id.delete_button);
            vHolder.font = (ImageView) convertView.findViewById(R.id.font);
            vHolder.detail_btn = (LinearLayout) convertView.findViewById(R.id.detail_btn);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        // This is final so the delete listener, rebuilt on each bind, removes the question this
        // row shows now rather than one from an earlier use of the row.
        final LanclassVoteQuestionVO info = list.get(position);
        StringUtil.setTextForView(vHolder.title,info.getQuestionStem());
        // Type 1 is labelled true/false, 3 single choice and 4 multiple choice. Other values, 2
        // included, fall through with no label set, so a recycled row keeps its previous one.
        switch (info.getType()){
            case 1:
                StringUtil.setTextForView(vHolder.state,"判断题");
                break;
            case 3:
                StringUtil.setTextForView(vHolder.state,"单选题");
                break;
            case 4:
                StringUtil.setTextForView(vHolder.state,"多选题");
                break;
        }
        // The badge background is the same blue for every type, so it is set outside the switch.
        vHolder.state.setBackground(context.getResources().getDrawable(R.drawable.tink_tiem_bkg_blue));
        vHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This removes the first element equal to this row's question.
                // notifyDataSetChanged then makes the ListView call getCount and getView again, so
                // the row disappears.
                list.remove(info);
                notifyDataSetChanged();
            }
        });
        vHolder.detail_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
