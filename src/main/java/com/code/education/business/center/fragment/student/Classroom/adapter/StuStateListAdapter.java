package com.code.education.business.center.fragment.student.Classroom.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;

import java.util.List;

/**
 * List of a lesson's activities (discussions, brainstorms, questions, tests, questionnaires), one
 * row each with its title and a state badge, in the row of the vote list. A row tap is passed to
 * the owner through CallBack with the row position.
 */
public abstract class StuStateListAdapter<T> extends BaseAdapter {

    protected Activity context;
    private List<T> list;
    private CallBack callBack;

    public interface CallBack {
        public void onClick(View view, int position);
    }

    public StuStateListAdapter(Activity context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    protected abstract String getTitle(T model);

    protected abstract Number getState(T model);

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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.vote_list_item_stu, null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView state = (TextView) convertView.findViewById(R.id.state);
        LinearLayout layout_state = (LinearLayout) convertView.findViewById(R.id.layout_state);
        T model = list.get(position);
        title.setText(getTitle(model));
        // 2 is running, 3 is ended; the state-1 rows are dropped by the screens.
        Number s = getState(model);
        if (s != null && s.intValue() == 2) {
            state.setText("进行中");
            layout_state.setBackgroundColor(Color.parseColor("#5a74e3"));
        } else {
            state.setText("已结束");
            layout_state.setBackgroundColor(Color.parseColor("#cccccc"));
        }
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
