/*
 * Binds SolrMaterialVO items to RecyclerView rows showing a name, preview image and collect count,
 * and forwards row taps to a Callback. onCreateViewHolder inflates material_list_item and Holder
 * caches its views, and onBindViewHolder then fills them from the item at that position.
 */
package com.code.education.business.material.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.SolrMaterialVO;
import com.code.education.frame.app.WorkApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MaterialListAdapter extends RecyclerView.Adapter<MaterialListAdapter.Holder> {
    private Context context;
    private ArrayList<SolrMaterialVO> list;
    private Callback mCallback;

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.material_list_item, viewGroup, false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int i) {
        SolrMaterialVO vo = list.get(i);
        if (vo != null) {
            // None of these three values is cleared when null, so a reused holder keeps whatever
            // it last showed for that field.
            if (vo.getMaterialName() != null)
                holder.title.setText(vo.getMaterialName());
            // The preview path is appended to the WorkApplication.getGlobalImageurl() prefix
            // before loading.
            if (vo.getPreimage() != null)
                ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + vo.getPreimage(), holder.img);
            if (vo.getCollectCount() != null)
                holder.num.setText("" + vo.getCollectCount());
        }
        // mCallback is called without a null check, so setCallback must run before any row is
        // tapped. The position passed is the one bound here.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onClick(v, i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are only reused for the same position.
        return position;
    }

    public MaterialListAdapter(Context context, ArrayList<SolrMaterialVO> list) {
        this.context = context;
        this.list = list;
    }

    class Holder extends RecyclerView.ViewHolder {
        LinearLayout item;
        TextView title;
        ImageView img;
        TextView num;

        public Holder(View itemView) {
            super(itemView);
            item = (LinearLayout) itemView.findViewById(R.id.item);
            title = (TextView) itemView.findViewById(R.id.title);
            img = (ImageView) itemView.findViewById(R.id.img);
            num = (TextView) itemView.findViewById(R.id.num);
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {

        public void onClick(View v, int position);
    }
}
