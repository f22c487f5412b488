/*
 * Binds an editable list of vote options for AddVoteActivity, with one text field and one delete
 * button per row. Each row's text field writes straight back into its AppAddOption through a
 * per-row watcher. The list held here is the caller's own object, so it always carries the typed
 * text. When a row is reused, its old watcher is detached before the text is reset. Deleting a row
 * removes its option from that same list and resizes the list view.
 */
package com.code.education.business.center.fragment.teacher.Classroom.vote.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.code.education.R;
import com.code.education.business.bean.AppAddOption;
import com.code.education.business.center.fragment.teacher.Classroom.vote.AddVoteActivity;
import com.code.education.frame.utils.StringUtil;

import java.util.List;

public class ChooseBoxAdapter extends BaseAdapter {

    /**
     * Same list object the activity passed in; rows are removed from it directly.
     */
    private List<AppAddOption> list;
    private AddVoteActivity context;

    public ChooseBoxAdapter(AddVoteActivity context, List<AppAddOption> list) {
        this.context = context;
        this.list = list;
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
        EditText option_content;
        ImageView delete;
        myTextWatcher watcher;//当前绑定的监听，复用时移除
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.choose_box_adapter_item, null);
            holder.option_content = (EditText) convertView.findViewById(R.id.option_content);
            holder.delete = (ImageView) convertView.findViewById(R.id.delete_button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AppAddOption info = list.get(position);
        // Detaching first keeps the setText below from firing the previous option's watcher, which
        // would overwrite that option with this row's text.
        if (holder.watcher != null) {
            holder.option_content.removeTextChangedListener(holder.watcher);
        }
        // Empty or missing content clears the field, so a recycled row never shows another
        // option's text.
        if (StringUtil.isNotNull(info.getOption_content())) {
            holder.option_content.setText(info.getOption_content());
        } else {
            holder.option_content.setText("");
        }

        // Captures this row's option rather than its position, so the right entry is removed even
        // after earlier rows shift.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.remove(info);
                // The activity's helper recomputes the list view height from its children before
                // the adapter is told the data changed.
                AddVoteActivity.setListViewHeightBasedOnChildren(context.listView);
                notifyDataSetChanged();
            }
        });

        // Attached only after setText, so the initial text is not echoed back; the next bind of
        // this view removes it again.
        holder.watcher = new myTextWatcher(info);
        holder.option_content.addTextChangedListener(holder.watcher);
        return convertView;
    }

    /**
     * EditText  的监听
     */
    class myTextWatcher implements TextWatcher {

        AppAddOption info;

        myTextWatcher(AppAddOption info) {
            this.info = info;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                // Stores every edit, including an empty string, in the option this watcher was
                // created for.
                info.setOption_content(s.toString());
            }
        }
    }

}
