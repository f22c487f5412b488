/*
 * Binds a list of UserInfoVO students to checkbox rows for ChooseNormallyActivity, showing name,
 * identifier, head image and a count. Rows are recycled through a ViewHolder. Each checkbox writes
 * its state back into the model's choose flag, so the selection lives in the shared list and not
 * in the views.
 */
package com.code.education.business.center.fragment.teacher.Classroom.question.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.UserInfoVO;
import com.code.education.business.center.fragment.teacher.Classroom.question.ChooseNormallyActivity;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChooseNormallyAdapter extends BaseAdapter {

    /**
     * Used as the inflater context for new rows.
     */
    private ChooseNormallyActivity context;
    List<UserInfoVO> list;
    List<UserInfoVO> newList;

    public ChooseNormallyAdapter(ChooseNormallyActivity context, List<UserInfoVO> list, List<UserInfoVO> newList) {
        this.context = context;
        // The list is held by reference and read directly by getCount and getView, so the
        // activity's changes appear once the adapter is notified.
        this.list = list;
        this.newList = newList;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving zero rows.
        if (list != null) {
            return list.size();
        } else return 0;
    }

    @Override
    public Object getItem(int position) {
        if (list != null) {
            return list.get(position);
        } else return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.choose_nomally_adapter_iten, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.id = (TextView) convertView.findViewById(R.id.id);
            holder.pic = (ImageView) convertView.findViewById(R.id.pic);
            holder.btn_choose = (CheckBox) convertView.findViewById(R.id.btn_choose);
            holder.score = (TextView) convertView.findViewById(R.id.score);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final UserInfoVO model = list.get(position);

        // The check state is set from the model on every bind because a recycled view still
        // carries the previous row's state.
        holder.btn_choose.setChecked(model.isChoose());
        StringUtil.setTextForView(holder.name, model.getName());
        StringUtil.setTextForView(holder.id, model.getIdentifier());

        // The head image path is relative and is appended to the global image URL. It is loaded
        // only when a path is present; otherwise the recycled view is cleared.
        if (model.getHeadImage() != null) {
            ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + model.getHeadImage(), holder.pic);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.pic);
            holder.pic.setImageDrawable(null);
        }

        // A null count is shown as "0次", so the field is never blank or left over from a recycled
        // row.
        if (model.getStuCount() != null) {
            StringUtil.setTextForView(holder.score, model.getStuCount().toString() + "次");
        } else {
            StringUtil.setTextForView(holder.score, "0次");
        }

        final ViewHolder finalHolder = holder;
        // A click listener is used instead of a checked-change listener, so the setChecked call
        // during binding never writes back to the model; only a user tap does. The listener is
        // replaced on each bind, so it always refers to the current position.
        holder.btn_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalHolder.btn_choose.isChecked()) {
                    list.get(position).setChoose(true);
                } else {
                    list.get(position).setChoose(false);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views in the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    class ViewHolder {
        public CheckBox btn_choose;
        public TextView name;
        public TextView id;
        public ImageView pic;
        public TextView score;
    }
}
