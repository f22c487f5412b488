/*
 * A RecyclerView adapter that lists students awaiting audit, one row each with name, audit time,
 * class name, avatar, a choose radio button and pass and ignore buttons. Selection state lives in
 * check_list, a list of Booleans the caller passes in and this adapter updates at the same index
 * as list. Tapping the radio or the row toggles that entry. Every tap, including pass and ignore,
 * is reported to the registered Callback with the row position.
 */
package com.code.education.business.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.TeachingClassStudentVO;
import com.code.education.frame.app.WorkApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class AuditAdapter extends RecyclerView.Adapter<AuditAdapter.Holder> {
    private Context context;
    private ArrayList<TeachingClassStudentVO> list;
    /**
     * Every click handler calls this without a null check, so setCallback must be called before
     * the user can tap a row.
     */
    private Callback mCallback;
    /**
     * One flag per row, at the same index as list, and at least as long as list, or get(position)
     * throws. The adapter writes into the caller's own list object, so the caller sees selection
     * changes directly.
     */
    private ArrayList<Boolean> check_list;

    public AuditAdapter(Context context, ArrayList<TeachingClassStudentVO> list,ArrayList<Boolean> check_list) {
        this.context = context;
        this.list = list;
        this.check_list=check_list;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public int getItemCount() {
        // A null list counts as zero rows.
        return list != null ? list.size() : 0;
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView name, time, className;
        ImageView pic;
        RadioButton btn_choose;
        Button btn_pass, btn_ignore;
        LinearLayout item;

        public Holder(View view) {
            super(view);
            this.item = (LinearLayout) view.findViewById(R.id.item);
            this.name = (TextView) view.findViewById(R.id.name);
            this.time = (TextView) view.findViewById(R.id.time);
            this.pic = (ImageView) view.findViewById(R.id.pic);
            this.className = (TextView) view.findViewById(R.id.class_name);
            this.btn_choose = (RadioButton) view.findViewById(R.id.btn_choose);
            this.btn_pass = (Button) view.findViewById(R.id.btn_pass);
            this.btn_ignore = (Button) view.findViewById(R.id.btn_ignore);

        }

    }

    @Override
    public AuditAdapter.Holder onCreateViewHolder(ViewGroup parent, final int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_audit_item, parent, false);
        AuditAdapter.Holder holder = new Holder(view);
       return holder;
    }

    @Override
    public void onBindViewHolder(final AuditAdapter.Holder holder, final int position) {
        TeachingClassStudentVO item = list.get(position);
        if (item != null) {
            // Null fields are skipped, which leaves whatever text or image the view already held.
            if (item.getStudentName() != null) {
                holder.name.setText(item.getStudentName());
            }
            if (item.getAuditTime() != null) {
                // Drops seconds and formats in the device's default time zone.
                SimpleDateFormat jdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String jTime = jdf.format(item.getAuditTime());
                holder.time.setText(jTime);
            }
            if (item.getTeachingClassName() != null) {
                holder.className.setText(item.getTeachingClassName());
            }
            if (item.getHeadImage() != null) {
                // The avatar URL is the global image base with the item's relative path appended.
                ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + item.getHeadImage(), holder.pic);
            }
            // Restores the stored selection on every bind, so a row shows the right state after
            // scrolling back into view.
            holder.btn_choose.setChecked(check_list.get(position).booleanValue());
        }
        holder.btn_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioButton btn_choose = (RadioButton) v;
                // A RadioButton checks itself when clicked but does not uncheck itself on a second
                // tap. So only the uncheck branch has to call setChecked(false), while the check
                // branch just records the new state.
                if (check_list.get(position).booleanValue() == true ) {
                    check_list.set(position,false);
                    btn_choose.setChecked(false);
                } else {
                    check_list.set(position,true);
                }

                mCallback.onClickChoose(v, position);

            }
        });
        holder.btn_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onClickPass(v, position);
            }
        });
        holder.btn_ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onClickIgnore(v, position);
            }
        });
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The radio itself was not clicked here, so both branches set its checked state
                // explicitly.
                RadioButton btn_choose = holder.btn_choose;
                if (check_list.get(position).booleanValue() == true ) {
                    check_list.set(position,false);
                    btn_choose.setChecked(false);
                } else {
                    btn_choose.setChecked(true);
                    check_list.set(position,true);
                }
                mCallback.onClickChoose(v, position);
            }
        });
    }

    public interface Callback {
        void onClickPass(View v, int position);

        void onClickIgnore(View v, int position);

        void onClickChoose(View v, int position);
    }

    /**
     * Gives each position its own view type, so a holder is only ever reused for the same
     * position. onCreateViewHolder ignores the type and inflates the same layout every time.
     */
    public int getItemViewType(int position) {
        return position;
    }

}
