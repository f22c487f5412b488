/*
 * Builds a grid of numbered cells, one per list entry, and colours each one through cellColor.
 * Subclasses only change how an entry maps to a colour, while numbering, text contrast and tap
 * forwarding stay here. Taps go to a CallBack of the type nested in the state-list adapters and
 * are dropped until setCallBack is called.
 */
package com.code.education.business.center.fragment.student.test.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.center.fragment.student.Classroom.adapter.StuClassExamListAdapter;

import java.util.List;

/**
 * Answer card grid: one numbered cell per question, filled when its entry is true (answered). A
 * cell tap hands its position to the CallBack.
 */
public class AnswerCardAdapter extends BaseAdapter {

    protected Activity context;
    /**
     * The element type is open: the base class reads entries as Boolean, while a subclass may hold
     * other objects and override cellColor to read them.
     */
    protected List<?> list;
    private StuClassExamListAdapter.CallBack callBack;

    public AnswerCardAdapter(Activity context, List<?> list) {
        this.context = context;
        this.list = list;
    }

    public void setCallBack(StuClassExamListAdapter.CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Colour of the cell at this position: filled for true, blank otherwise.
     */
    protected String cellColor(int position) {
        // Boolean.TRUE.equals treats null and any non-Boolean entry as false, so those cells stay
        // blank instead of throwing.
        return Boolean.TRUE.equals(list.get(position)) ? "#5a74e3" : "#ffffff";
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.answer_card_item_stu, null);
        }
        TextView num = (TextView) convertView.findViewById(R.id.num);
        // The number shown is one-based.
        num.setText(String.valueOf(position + 1));
        String color = cellColor(position);
        num.setBackgroundColor(Color.parseColor(color));
        // The text colour follows the cell: the blank cell colour gets the dark text, and every
        // other colour gets the blank colour as text, so numbers stay readable on any subclass
        // colour.
        num.setTextColor(Color.parseColor("#ffffff".equals(color) ? "#333333" : "#ffffff"));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null) {
                    callBack.onClick(view, position);
                }
            }
        });
        return convertView;
    }
}
