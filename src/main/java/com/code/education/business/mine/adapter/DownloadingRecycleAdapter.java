/*
 * Shows in-progress downloads in a RecyclerView. Each row gets a title, a picture loaded through
 * the shared ImageLoader from the global image URL plus the item's image path, and a progress bar
 * with a matching percent label. The adapter keeps the caller's list by reference, so progress
 * shows up when the caller updates the DownloadingInfo objects and asks for a rebind. A tap on a
 * row's more button sends the row position to the Callback from setCallback, which must be set
 * before the first tap.
 */
package com.code.education.business.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.DownloadingInfo;
import com.code.education.frame.app.WorkApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DownloadingRecycleAdapter extends RecyclerView.Adapter<DownloadingRecycleAdapter.Holder> {
    private Callback mCallback;
    private Context context;
    private ArrayList<DownloadingInfo> list;

    @Override
    public DownloadingRecycleAdapter.Holder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.downloading_item, parent, false);
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        DownloadingInfo item = list.get(position);
        if (item != null) {
            if (item.getTitle() != null) {
                holder.title.setText(item.getTitle());
            }
            // The image is requested only while the view is empty or shows another item's picture,
            // so rebinding for progress changes does not reload the picture.
            if (holder.img.getDrawable() == null || !String.valueOf(item.getImg()).equals(holder.img.getTag())) {
                if (item.getImg() != null) {
                    ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + item.getImg(), holder.img);
                    holder.img.setTag(String.valueOf(item.getImg()));
                } else {
                    // With no image path, any pending load is cancelled and both the picture and
                    // the tag are cleared, so the view cannot keep, or later receive, a picture
                    // from an earlier bind.
                    ImageLoader.getInstance().cancelDisplayTask(holder.img);
                    holder.img.setImageDrawable(null);
                    holder.img.setTag(null);
                }
            }
            // Progress goes to both the bar and the label on every bind; for example, a progress
            // of 42 sets the bar to 42 and the text to "42%".
            holder.progressBar.setProgress(item.getProgress());
            holder.progress.setText(item.getProgress()+"%");
        }
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onClick(v, position);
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

    public DownloadingRecycleAdapter(Context context, ArrayList<DownloadingInfo> list_downloading) {
        this.context = context;
        list = list_downloading;
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView title;
        TextView from;
        TextView progress;
        ImageView img;
        LinearLayout more;
        ProgressBar progressBar;

        public Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.downloaded_title);
            from = (TextView) itemView.findViewById(R.id.downloaded_from);
            progress = (TextView) itemView.findViewById(R.id.progress);
            img = (ImageView) itemView.findViewById(R.id.downloaded_img);
            more = (LinearLayout) itemView.findViewById(R.id.downloaded_more);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
        }
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onClick(View view, int position);
    }
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
