/*
 * A ListView adapter for finished downloads: each row shows the title, source, formatted size and
 * thumbnail of a DownloadedInfo. Rows are recycled through convertView, and each row's Holder is
 * kept in the view's tag. Tapping the "more" area reports the position to the registered Callback.
 * Tapping the row opens MyDownPlayActivity with the folder and file name from the item's mPoint.
 */
package com.code.education.business.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.DownloadedInfo;
import com.code.education.business.mine.MyDownPlayActivity;
import com.code.education.business.mine.myDownload.MyDownloadActivity;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CacheUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DownloadedAdapter extends BaseAdapter {
    /**
     * Typed as MyDownloadActivity because enterIn needs an Activity to call
     * startActivityForResult. The 9001 result therefore goes back to that activity.
     */
    private MyDownloadActivity context;
    /**
     * A scratch reference that is reassigned on every getView call; the lasting per-row holder is
     * the one stored in the row's tag.
     */
    private Holder holder;
    private Callback mCallback;
    private ArrayList<DownloadedInfo> list;

    public DownloadedAdapter(MyDownloadActivity context, ArrayList<DownloadedInfo> list) {
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        // Calls size directly, so list must not be null.
        return this.list.size();
    }

    public Object getItem(int position) {
        return this.list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates and looks up the views only when there is no recycled row; otherwise the holder
        // comes back from the tag.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.downloaded_item, parent, false);

            this.holder = new Holder();
            this.holder.title = (TextView) convertView.findViewById(R.id.downloaded_title);
            this.holder.from = (TextView) convertView.findViewById(R.id.downloaded_from);
            this.holder.size = (TextView) convertView.findViewById(R.id.downloaded_size);
            this.holder.img = (ImageView) convertView.findViewById(R.id.downloaded_img);
            this.holder.more = (LinearLayout) convertView.findViewById(R.id.downloaded_more);
            convertView.setTag(this.holder);
        } else {
            this.holder = (Holder) convertView.getTag();
        }
        final DownloadedInfo info = this.list.get(position);
        // For a null item, the recycled row is returned as it was, including its old text and
        // click listeners.
        if (info != null) {
            if (info.getTitle() != null) {
                this.holder.title.setText(info.getTitle());
            }
            this.holder.size.setText(CacheUtil.getFormatSize(info.getSize()));
            // A null source or the "未知" marker shows as blank text instead of being displayed.
            if (info.getFrom() == null || info.getFrom().equals("未知")) {
                StringUtil.setTextForView(this.holder.from, "");
            } else {
                this.holder.from.setText(info.getFrom());
            }

            // For an item with no image, cancelDisplayTask stops any load still pending for the
            // previous item of this recycled view. Clearing the drawable then removes the old
            // picture.
            if (info.getImg() != null) {
                ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + (info.getImg()), this.holder.img);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(this.holder.img);
                this.holder.img.setImageDrawable(null);
            }

            // Listeners are replaced on every bind, so they always carry this row's position and
            // info rather than the recycled row's old ones.
            this.holder.more.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // setOnClickMyTextView must have been called first; there is no null check on
                    // mCallback.
                    DownloadedAdapter.this.mCallback.onClick(v, position);
                }
            });
            //文件点击
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Appends "/" because the player joins path and name directly:
                    // "/data/v" + "/" + "c1.mp4" gives "/data/v/c1.mp4".
                    MyDownPlayActivity.enterIn(DownloadedAdapter.this.context, info.getmPoint().getFilePath() + "/", info.getmPoint().getFileName());
                }
            });
        }
        return convertView;
    }



    public void setOnClickMyTextView(Callback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Caches the row's views so a recycled row does not repeat its findViewById lookups.
     */
    class Holder {
        TextView title, from, size;
        ImageView img;
        LinearLayout more;
    }

    public interface Callback {
        void onClick(View view, int position);
    }
}
