/*
 * Shows material records as RecyclerView rows with a preview image, browse and download counts, a
 * name, and a hot badge on the first row only. The list passed to the constructor is held by
 * reference and must not be null, because getItemCount reads its size. Tapping a row's image shows
 * a toast for media types 9, 1 and 2. Any other media type opens MaterialDetailsVideoActivity with
 * the whole record as the "info" extra. The click listener is created once per holder and looks up
 * the record at tap time, so it still works after holders are recycled.
 */
package com.code.education.business.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.SolrMaterialVO;
import com.code.education.business.material.MaterialDetailsVideoActivity;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.utils.CommonImageLoader;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BottomLayoutAdapter extends RecyclerView.Adapter<BottomLayoutAdapter.ViewHolder> {

    private Context context;
    /**
     * Shared with the caller; changes to it need a notify call before rows update.
     */
    private List<SolrMaterialVO> mBottomTestInfoList;

    public BottomLayoutAdapter(Context context, List<SolrMaterialVO> bottomTestInfoList) {
        this.context = context;
        mBottomTestInfoList = bottomTestInfoList;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        RoundAngleImageView image;
        TextView curriculumName;
        TextView browseCount;
        ImageView hot;
        TextView downloadCount;

        public ViewHolder(View view) {
            super(view);

            image=(RoundAngleImageView)view.findViewById(R.id.image);
            curriculumName=(TextView)view.findViewById(R.id.curriculum_name);
            downloadCount=(TextView)view.findViewById(R.id.downloadCount);
            browseCount=(TextView)view.findViewById(R.id.browseCount);
            hot=(ImageView) view.findViewById(R.id.hot);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each row is inflated from the shared list item layout, attached to the parent only by
        // RecyclerView.
        View  view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.xg_warn_list_item,parent,false);

        final ViewHolder holder=new ViewHolder(view);

        // getAdapterPosition is read at tap time, so the record is the one the holder currently
        // shows, not the one from when it was created.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position=holder.getAdapterPosition();
                SolrMaterialVO info=mBottomTestInfoList.get(position);
                // Media types 9, 1 and 2 only show a toast; any other value, such as 3, goes to
                // the details screen.
                if(mBottomTestInfoList.get(position).getMediaType()==9)
                {
                    CommonToast.commonToast(context,"客户端暂时无法访问该类型");
                }else if(mBottomTestInfoList.get(position).getMediaType()==1){
                    CommonToast.commonToast(context,"客户端暂时无法访问该类型");
                }else if(mBottomTestInfoList.get(position).getMediaType()==2){
                    CommonToast.commonToast(context,"客户端暂时无法访问该类型");
                }else{
                    Intent intent =new Intent(context, MaterialDetailsVideoActivity.class);
                    // The whole record is passed under the key "info", which the details activity
                    // reads.
                    intent.putExtra("info",mBottomTestInfoList.get(position));
                    context.startActivity(intent);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        SolrMaterialVO info=mBottomTestInfoList.get(position);
        // The preview URL is the global image base followed by the record's preimage path, loaded
        // with the 1080x1080 placeholder.
        if (info.getPreimage() != null) {
            DisplayImageOptions options = CommonImageLoader.getImageConfig(R.drawable.default_loading_img_1080x1080);
            ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl()+info.getPreimage(),
                    holder.image, options);
            String s=WorkApplication.getGlobalImageurl()+info.getPreimage();
            Log.d("pic",s);
        } else {
            // Cancels any load still pending from this holder's earlier binding, so it can't
            // overwrite the placeholder set next.
            ImageLoader.getInstance().cancelDisplayTask(holder.image);
            holder.image.setImageResource(R.drawable.default_loading_img_1080x1080);
        }


        if (info.getBrowseCount() != null) {
            // Counts are turned into text with string concatenation; a null count shows "0".
            StringUtil.setTextForView(holder.browseCount, info.getBrowseCount() + "");
        }else {
            StringUtil.setTextForView(holder.browseCount, "0");
        }
        if (info.getDownloadCount() != null) {
            StringUtil.setTextForView(holder.downloadCount, info.getDownloadCount() + "");
        }else {
            StringUtil.setTextForView(holder.downloadCount, "0");
        }
            // Both branches set visibility, because a recycled holder might still show the badge
            // from row 0.
            if(position == 0) {
                holder.hot.setVisibility(View.VISIBLE);
            } else {
                holder.hot.setVisibility(View.GONE);
            }

        // The material name is set on every bind, so a recycled row never keeps the previous name.
        StringUtil.setTextForView(holder.curriculumName,info.getMaterialName());
    }

    @Override
    public int getItemCount()
    {
        // Row count is the list size; a null list would throw here.
        return mBottomTestInfoList.size();
    }
}
