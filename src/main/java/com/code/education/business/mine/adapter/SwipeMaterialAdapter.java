/*
 * Binds collected materials into swipeable rows with a name, a source department and a thumbnail.
 * Tapping the delete text closes an open swipe menu and reports the bound position to the Callback
 * given through setOnClickMyTextView; tapping the row body starts the video material details
 * screen with the whole entry attached as the extra model. The list must be non-null, as
 * getItemCount reads its size without a check, and the callback must be set before a delete tap.
 */
package com.code.education.business.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.MaterialCollectVO;
import com.code.education.business.material.MaterialDetailsVideoActivity;
import com.code.education.business.mine.myCollection.SwipeMenuLayout;
import com.code.education.frame.app.WorkApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Description : 素材的适配器
 */

public class SwipeMaterialAdapter extends RecyclerView.Adapter<SwipeMaterialAdapter.Holder>{

    private List<MaterialCollectVO> list;
    /**
     * Any Context works here, since it is only used to build and start the details intent.
     */
    private Context mContext;

    private Callback mCallback;

    public SwipeMaterialAdapter(Context context, List<MaterialCollectVO> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.collection_material_item, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        final MaterialCollectVO info = list.get(position);
        // Null entries keep the inflated defaults yet still receive both click listeners.
        if (info != null) {
            if (info.getMaterialName() != null) {
                holder.title.setText(info.getMaterialName());
            }
            if (info.getDepartment() != null) {
                // Concatenation with an empty string yields the text form of the department.
                holder.from.setText(info.getDepartment() + "");
            }
            if (info.getBreviaryImage() != null) {
                ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getBreviaryImage(), holder.img);
            }
        }
        holder.tv_to_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting the swipe menu before calling back leaves the row closed whatever the
                // callback does.
                if (holder.swipe_menu.isMenuOpen()) {
                    holder.swipe_menu.smoothToCloseMenu();
                }
                mCallback.onClick(view, position);
            }
        });
        holder.swipe_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MaterialDetailsVideoActivity.class);
                // Attaching the entry object as an extra requires MaterialCollectVO to be
                // Serializable or Parcelable; a null entry would be sent as a null extra.
                intent.putExtra("model", info);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnClickMyTextView(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        public void onClick(View view, int position);
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so each holder stays bound to one row.
        return position;
    }

    public class Holder extends RecyclerView.ViewHolder {
        private SwipeMenuLayout swipe_menu;
        private TextView tv_to_delete;
        private ImageView img;
        private TextView from;
        private TextView title;

        public Holder(View itemView) {
            super(itemView);
            swipe_menu = (SwipeMenuLayout) itemView.findViewById(R.id.swipe_menu);
            tv_to_delete = (TextView) itemView.findViewById(R.id.tv_to_delete);
            img = (ImageView) itemView.findViewById(R.id.img);
            from = (TextView) itemView.findViewById(R.id.from);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
