/*
 * Binds sign-in tasks to the rows of a student list, one row per task, showing the start time, a
 * state tag and whether the student has signed in. Rows are recycled through a ViewHolder kept in
 * the view's tag, so each getView call rewrites the fields for the current task. A tap on a row's
 * item area goes, with the row position, to the CallBack given through setCallBack, which has to
 * be set before the first tap.
 */
package com.code.education.business.center.fragment.student.Classroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassSignTaskVO;

import java.text.SimpleDateFormat;
import java.util.List;

public class StuSignInAdapter extends BaseAdapter {

    private Context context;
    private List<LanclassSignTaskVO> list;
    /**
     * Receives row taps. It is not set by the constructor, only through setCallBack.
     */
    private CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        public void onClick(View view, int position);
    }

    public StuSignInAdapter(Context context, List<LanclassSignTaskVO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view asks for no rows at all.
        if (list != null)
            return list.size();
        else return 0;
    }

    @Override
    public Object getItem(int position) {
        if (list != null)
            return list.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and do not stay with a task
        // when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        // A null convertView means there is no recycled row, so a row is inflated and its child
        // views are looked up once and cached in the holder.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.sign_in_list_item_stu, null);
            holder.item = (LinearLayout) view.findViewById(R.id.item);
            holder.layout_state = (LinearLayout) view.findViewById(R.id.layout_state);
            holder.state = (TextView) view.findViewById(R.id.state);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.sign_state = (TextView) view.findViewById(R.id.sign_state);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The list is read without a null check here, because getCount returns zero for a null
        // list and no row is then requested.
        LanclassSignTaskVO model = list.get(position);
        if (model != null) {
            // The start time is shown to the minute and seconds are dropped. A null start time
            // clears the text.
            SimpleDateFormat DF = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            if(model.getStartTime()!=null)
                holder.time.setText(String.valueOf(DF.format(model.getStartTime())));
            else
                holder.time.setText("");
            // Only states 2 and 3 set the label and background. Any other value clears them.
            holder.state.setText("");
            holder.layout_state.setBackgroundColor(Color.TRANSPARENT);
            if(model.getState()!=null){
                if(model.getState()==2){
                    holder.state.setText("进行中");
                    holder.layout_state.setBackgroundColor(Color.parseColor("#5a74e3"));
                }else if(model.getState()==3){
                    holder.state.setText("已结束");
                    holder.layout_state.setBackgroundColor(Color.parseColor("#cccccc"));
                }
            }
            // signState 1 and 0 each pick a label and a text colour; for 1 the colour matches the
            // state-2 background.
            if(model.getSignState()==1){
                holder.sign_state.setText("已签到");
                holder.sign_state.setTextColor(Color.parseColor("#5a74e3"));
            }else if(model.getSignState()==0){
                holder.sign_state.setText("未签到");
                holder.sign_state.setTextColor(Color.parseColor("#ff9c00"));
            }
        }
        // The listener is replaced on every bind, so a recycled row reports its current position
        // and not the one it was first inflated for.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.onClick(view, position);
            }
        });
        return view;
    }

    /**
     * Caches one row's child views so findViewById runs only when the row is first inflated.
     */
    class ViewHolder {
        LinearLayout item;
        LinearLayout layout_state;
        TextView state;
        TextView time;
        TextView sign_state;
    }
}
