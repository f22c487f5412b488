/*
 * Shows a list of papers, each row with its title, its creation time formatted to the minute and a
 * selection button. Which rows are selected is kept in the check list, which runs parallel to list
 * by index. The adapter changes that list object in place, so the caller's reference sees every
 * toggle. Each tap flips one flag, redraws the list and hands the activity the flags of the rows
 * still unselected.
 */
package com.code.education.business.center.fragment.teacher.Classroom.test.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.PaperInfo;
import com.code.education.business.center.fragment.teacher.Classroom.test.AddTestActivity;
import com.code.education.frame.utils.DateUtils;
import com.code.education.frame.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class AddTestListAdapter extends BaseAdapter {

    /**
     * The owning activity; rows are inflated from it, and it receives the unselected flags through
     * isChoose_all after each tap.
     */
    private AddTestActivity context;
    private List<PaperInfo> list;
    /**
     * Selection flag per row, matched to list by index; getView reads check.get(position) for
     * every bound row.
     */
    private List<Boolean> check;

    public AddTestListAdapter(AddTestActivity context, List<PaperInfo> list, List<Boolean> check) {
        this.context = context;
        this.list = list;
        this.check = check;
    }

    /**
     * Views found once per inflated row and stored as the row's tag, so a recycled row skips the
     * findViewById calls.
     */
    class ViewHolder {
        LinearLayout item;
        TextView title;
        TextView time;
        RadioButton btn_choose;
    }

    @Override
    public int getCount() {
        if (list != null)
            return list.size();
        else if (check != null)
            return check.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        if (list != null)
            return list.get(position);
        else if (check != null)
            return check.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only a fresh row is inflated; a recycled convertView already carries its holder in the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.add_test_list_item, null);
            holder.item = (LinearLayout) convertView.findViewById(R.id.item);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.btn_choose = (RadioButton) convertView.findViewById(R.id.btn_choose);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PaperInfo bean = list.get(position);
        // The checked state is set again on every bind, because a recycled row's button still
        // shows the state of the row it showed before.
        holder.btn_choose.setChecked(check.get(position));
        StringUtil.setTextForView(holder.title, bean.getTitle());
        StringUtil.setTextForView(holder.time, "创建时间：" + DateUtils.formatMinute(bean.getCreateTime()));

        // A new listener replaces the old one on each bind, so a recycled row toggles the position
        // it shows now, not an earlier one.
        holder.btn_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //复选框事件
                if (check.get(position)) {
                    holder.btn_choose.setChecked(false);
                    check.set(position, false);
                } else {
                    holder.btn_choose.setChecked(true);
                    check.set(position, true);
                }
                notifyDataSetChanged();
                // Collects one false per unselected row; flags [true, false, true] give a list of
                // size 1, and all rows selected give an empty list.
                List<Boolean> checkk = new ArrayList<>();
                for (int i = 0; i < check.size(); i++) {
                    if (!check.get(i)) {
                        checkk.add(check.get(i));
                    }
                }
                context.isChoose_all(checkk);

            }
        });
        return convertView;
    }

}
