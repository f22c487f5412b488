/*
 * Binds vote tasks to the rows of a student list, showing each vote's title and a state tag. It
 * follows the same recycling pattern as the sign-in list: child views are cached in a ViewHolder
 * in the row's tag, and the fields are rewritten on each bind. A tap on the item area is passed
 * with its position to the CallBack set through setCallBack.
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
import com.code.education.business.bean.LanclassVoteTaskVO;

import java.util.List;

public class StuVoteListAdapter extends BaseAdapter {

    private Context context;
    private List<LanclassVoteTaskVO> list;
    private CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        public void onClick(View view, int position);
    }

    public StuVoteListAdapter(Context context, List<LanclassVoteTaskVO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // With a null list the adapter reports no rows, so getView is not called.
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
        // The row position is used as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        // Only a freshly inflated row gets its views looked up. A recycled row takes them from its
        // tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.vote_list_item_stu, null);
            holder.item = (LinearLayout) view.findViewById(R.id.item);
            holder.layout_state = (LinearLayout) view.findViewById(R.id.layout_state);
            holder.state = (TextView) view.findViewById(R.id.state);
            holder.title = (TextView) view.findViewById(R.id.title);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A null entry leaves the recycled row's old texts and colours in place.
        LanclassVoteTaskVO model = list.get(position);
        if (model != null) {
            // A null title clears the title from the row's earlier use.
            if(model.getTitle()!=null)
                holder.title.setText(model.getTitle());
            else
                holder.title.setText("");
            // The state text and background are reset first so a recycled row does not keep the
            // previous task's tag.
            holder.state.setText("");
            holder.layout_state.setBackgroundColor(Color.TRANSPARENT);
            if(model.getState()!=null){
                // The Byte is unboxed only after the null check, since a switch on a null Byte
                // would throw.
                byte state = model.getState();
                // Only states 2 and 3 set the label and background. Other values show no label
                // and a transparent background.
                switch (state) {
                    case 2:
                        holder.state.setText("进行中");
                        holder.layout_state.setBackgroundColor(Color.parseColor("#5a74e3"));
                        break;
                    case 3:
                        holder.state.setText("已结束");
                        holder.layout_state.setBackgroundColor(Color.parseColor("#cccccc"));
                        break;
                }
            }
            // The position captured here is the one for this bind, so the callback gets the row
            // the user actually sees.
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callBack.onClick(view, position);
                }
            });
        }
        return view;
    }

    class ViewHolder {
        LinearLayout item;
        LinearLayout layout_state;
        TextView state;
        TextView title;
    }
}
