/*
 * Binds SolrMaterialVO search results to RecyclerView rows showing a material's name, download
 * count, creation date and a thumbnail. onCreateViewHolder inflates a row and Holder looks up its
 * views once, and onBindViewHolder fills them from the item at that position and routes the row
 * tap to the Callback registered with setCallback. The thumbnail comes from the preview image when
 * one exists, otherwise from a placeholder chosen by media type.
 */
package com.code.education.business.material.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.SolrMaterialVO;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.utils.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MaterialClassifyAdapter extends RecyclerView.Adapter<MaterialClassifyAdapter.Holder> {
    private Context context;
    private ArrayList<SolrMaterialVO> list;
    /**
     * Receives row taps. It must be set with setCallback before any row is tapped, because the
     * click listener calls it without a null check.
     */
    private Callback mCallback;

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_material_classify_list_item, viewGroup, false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MaterialClassifyAdapter.Holder holder, final int i) {
        SolrMaterialVO vo = list.get(i);
        if (vo != null) {
            if (vo.getMaterialName() != null)
                holder.title.setText(vo.getMaterialName());

            // Count and date are cleared when missing, since the holder may be reused from another
            // row. DateUtils.formatday turns the creation time into the displayed day.
            if (vo.getDownloadCount() != null)
                holder.num.setText("" + vo.getDownloadCount());
            else
                holder.num.setText("");

            if (vo.getCreateTime() != null)
                holder.time.setText(DateUtils.formatday(vo.getCreateTime()));
            else
                holder.time.setText("");

            // A preview image takes priority over the media type. With no preview, the type picks
            // a placeholder: for example, type 3 shows default_video, and any value outside 1 to
            // 7, such as 0 or 8, shows default_more.
            if (vo.getPreimage() != null) {
                ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + vo.getPreimage(), holder.img);
            } else if (vo.getMediaType() != null) {
                switch (vo.getMediaType()) {
                    case 1:
                        holder.img.setImageResource(R.mipmap.default_animation);
                        break;
                    case 2:
                        holder.img.setImageResource(R.mipmap.default_animation_micro);
                        break;
                    case 3:
                        holder.img.setImageResource(R.mipmap.default_video);
                        break;
                    case 4:
                        holder.img.setImageResource(R.mipmap.default_picture);
                        break;
                    case 5:
                        holder.img.setImageResource(R.mipmap.default_music);
                        break;
                    case 6:
                        holder.img.setImageResource(R.mipmap.default_document);
                        break;
                    case 7:
                        holder.img.setImageResource(R.mipmap.default_ppt);
                        break;
                    default:
                        holder.img.setImageResource(R.mipmap.default_more);
                        break;
                }
            }
        }

        // The listener is re-created on each bind and passes i, the position at bind time, to the
        // callback.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onClick(v, i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, so RecyclerView only reuses a holder for a row
        // at the same position.
        return position;
    }

    public MaterialClassifyAdapter(Context context, ArrayList<SolrMaterialVO> list) {
        this.context = context;
        this.list = list;
    }

    class Holder extends RecyclerView.ViewHolder {
        RelativeLayout item;
        TextView title;
        TextView time;
        ImageView img;
        TextView num;

        public Holder(View itemView) {
            super(itemView);
            item = (RelativeLayout) itemView.findViewById(R.id.item);
            title = (TextView) itemView.findViewById(R.id.title);
            time = (TextView) itemView.findViewById(R.id.time);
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
