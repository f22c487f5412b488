/*
 * Turns each LanclassPhoto into a grid cell whose image is loaded from the global image URL
 * followed by the photo's file id. Tapping a cell opens BigPictureActivity with that photo, the
 * whole list and false. The adapter keeps the activity's own list, so changes the activity makes
 * to it show up after the grid is rebound. Two static helpers give the default display's width and
 * convert dp to pixels.
 */
package com.code.education.business.center.fragment.student.Classroom.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassPhoto;
import com.code.education.business.center.fragment.student.Classroom.photo.StuPictureActivity;
import com.code.education.business.center.fragment.teacher.Classroom.picture.BigPictureActivity;
import com.code.education.frame.app.WorkApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uuzuche.lib_zxing.DisplayUtil;

import java.util.List;

/**
 * 预览图片
 * 
 *
 */
public class StuPicGridAdapter extends BaseAdapter {
	private StuPictureActivity context;
	private List<LanclassPhoto> list;

	public StuPicGridAdapter(StuPictureActivity context, List<LanclassPhoto> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list yields zero cells, so the grid draws nothing.
		return (list != null) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (list != null) ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each call inflates a fresh cell; the holder stored as the tag
		// is never read back.
		View view = LayoutInflater.from(context).inflate(R.layout.pic_item_girdeview, null);
		Holder holder = new Holder();
		holder.item_img = (ImageView) view.findViewById(R.id.item_img);
		holder.delete = (TextView) view.findViewById(R.id.delete);
		view.setTag(holder);
		final LanclassPhoto info = list.get(position);
		// If the element is null, the image stays empty, but the click still opens the large view
		// with a null photo.
		if (info != null) {
			ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getFileId(), holder.item_img);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the adapter's list, which is the activity's list instance.
				BigPictureActivity.enterIn(context, info, list, false);
			}
		});
		return view;
	}

	private class Holder {
		ImageView item_img;
		TextView delete;
	}

	/**
	 * 得到屏幕宽度
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth();
	}
	public static int dipToPx(Context context , int dip) {  
        // Caches the display density in DisplayUtil.density the first time it is needed, when the
        // stored value is not positive.
        if(DisplayUtil.density<=0.0f){  
            DisplayUtil.density = context.getResources().getDisplayMetrics().density;  
        }  
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which
        // becomes 28.
        return (int) (dip * DisplayUtil.density + 0.5f);  
	}
}
