/*
 * Shows users in an invitation list with an avatar, name, phone and a radio button, and lets each
 * row be toggled in or out of a selection. The selection lives in check_list, a Boolean list kept
 * in step with the user list, which this adapter both reads and writes. A tap on either the radio
 * button or anywhere on the row flips that row's flag and updates the button. It then calls
 * onClickChoose with the position, so the callback already sees the new state in check_list.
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
import com.code.education.business.bean.UserInfoVO;
import com.code.education.frame.app.WorkApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 我的邀请的 AdapterList
 */
public class MyInviteAdapter extends RecyclerView.Adapter<MyInviteAdapter.Holder> {
    private Callback mCallback;
    private Context context;
    private ArrayList<UserInfoVO> list;
    private ArrayList<Boolean> check_list;
    @Override
    public MyInviteAdapter.Holder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_invite_item, parent, false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        UserInfoVO item = list.get(position);
        if (item != null) {
            if (item.getName() != null) {
                holder.name.setText(item.getName());
            }
            if (item.getPhone() != null) {
                holder.phone.setText(item.getPhone());
            }
            if (item.getHeadImage() != null) {
                // The avatar URL is the global image base followed by the user's head image path.
                ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + item.getHeadImage(), holder.pic);
            }
            // The button state is restored from check_list only for items that have a name; a
            // nameless item keeps whatever check state the view already had.
            if (item.getName() != null) {
                holder.btn_choose.setChecked(check_list.get(position));
            }
        }
        holder.btn_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check state is set in both directions because a RadioButton on its own only
                // becomes checked on a click and cannot be unchecked by tapping it again. For
                // example, with check_list true at position 2, a tap sets it to false, unchecks
                // the button and then reports position 2.
                RadioButton btn = holder.btn_choose;
                if (check_list.get(position)) {
                    check_list.set(position,false);
                    btn.setChecked(false);
                }else {
                    btn.setChecked(true);
                    check_list.set(position,true);
                }
                mCallback.onClickChoose(v, position);
            }
        });
        // The row listener repeats the same toggle, so a tap outside the button selects or
        // deselects the row just as a tap on the button does.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioButton btn = holder.btn_choose;
                if (check_list.get(position)) {
                    check_list.set(position,false);
                    btn.setChecked(false);
                }else {
                    btn.setChecked(true);
                    check_list.set(position,true);
                }
                mCallback.onClickChoose(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    /**
     * check_list is stored by reference, so the caller sees every toggle made here, and it must be
     * at least as long as the user list.
     */
    public MyInviteAdapter(Context context, ArrayList list_class,ArrayList check_list) {
        this.context = context;
        list = list_class;
        this.check_list = check_list;
    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView pic;
        TextView name, phone,id;
        Button btn_pass;
        RadioButton btn_choose;
        LinearLayout item;

        public Holder(View itemView) {
            super(itemView);
            item = (LinearLayout) itemView.findViewById(R.id.item);
            name = (TextView) itemView.findViewById(R.id.name);
            id = (TextView) itemView.findViewById(R.id.id);
            pic = (ImageView) itemView.findViewById(R.id.pic);
            phone = (TextView) itemView.findViewById(R.id.phone);
            btn_pass = (Button) itemView.findViewById(R.id.btn_pass);
            btn_choose = (RadioButton) itemView.findViewById(R.id.btn_choose);
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onClickPass(View view, int position);
        void onClickChoose(View view, int position);
    }
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
