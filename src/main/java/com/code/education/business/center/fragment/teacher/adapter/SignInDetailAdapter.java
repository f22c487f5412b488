/*
 * Binds the sign-in records to RecyclerView rows. The holder finds its views once in its
 * constructor. onBindViewHolder fills them and attaches a click listener that forwards the tap to
 * the optional Callback with the bound position.
 */
package com.code.education.business.center.fragment.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.SignInDetailInfo;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * RecyclerView adapter for the students of a sign-in: head image, name, number and sign-in state.
 * A row tap is handed to the Callback with the row's position.
 */
public class SignInDetailAdapter extends RecyclerView.Adapter<SignInDetailAdapter.Holder> {
    private Context context;
    private ArrayList<SignInDetailInfo> list;
    /**
     * Optional. Taps are ignored until setCallback is called.
     */
    private Callback mCallback;

    public SignInDetailAdapter(Context context, ArrayList<SignInDetailInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false makes the row take its layout params from the RecyclerView
        // without attaching it, which RecyclerView does itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.no_sign_adapter_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        SignInDetailInfo info = list.get(position);
        // The image path is appended to the global image base URL.
        ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getImg(), holder.head_pic);
        StringUtil.setTextForView(holder.stu_name, info.getName());
        StringUtil.setTextForView(holder.stu_number, info.getNumber());
        // The state is a ready-made string from the record and is shown as it is.
        StringUtil.setTextForView(holder.sign_state, info.getState());
        // The position is captured at bind time. The listener reports the position this row had
        // when it was last bound.
        final int pos = position;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check is made at click time, so a callback set after binding still receives
                // taps.
                if (mCallback != null) {
                    mCallback.onClick(view, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    class Holder extends RecyclerView.ViewHolder {
        RoundAngleImageView head_pic;
        TextView stu_name;
        TextView stu_number;
        TextView sign_state;

        public Holder(View itemView) {
            super(itemView);
            head_pic = (RoundAngleImageView) itemView.findViewById(R.id.head_pic);
            stu_name = (TextView) itemView.findViewById(R.id.stu_name);
            stu_number = (TextView) itemView.findViewById(R.id.stu_number);
            sign_state = (TextView) itemView.findViewById(R.id.sign_state);
        }
    }

    public interface Callback {
        void onClick(View view, int pos);
    }
}
