/*
 * Shows classroom photos as grid cells for the picture screen. An entry marked as a local image
 * gets a fixed placeholder background, and any other entry has its image loaded from the global
 * image URL plus its file id. Tapping a cell with no file id opens the owning screen's add-picture
 * dialog; otherwise it opens the large-picture screen with the tapped photo and the whole list.
 * Two static helpers give the screen width and convert dip to pixels.
 */
package com.code.education.business.center.fragment.teacher.Classroom.picture.adapter;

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
import com.code.education.business.center.fragment.teacher.Classroom.picture.BigPictureActivity;
import com.code.education.business.center.fragment.teacher.Classroom.picture.PictureActivity;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.utils.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uuzuche.lib_zxing.DisplayUtil;

import java.util.List;

public class PicGridAdapter extends BaseAdapter {
	private List<LanclassPhoto> list;
	private PictureActivity context;

	public PicGridAdapter(PictureActivity c, List<LanclassPhoto> list) {
		this.context = c;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as an empty grid, so the grid asks for no cells and getView is never
		// reached with it.
		if (null != list) {
			return list.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (null != list) {
			return list.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.pic_item_girdeview, null);
		Holder holder = new Holder();
		holder.item_img = (ImageView) view.findViewById(R.id.item_img);
		holder.delete = (TextView) view.findViewById(R.id.delete);
		view.setTag(holder);
		// The entry is final so the click listener below can read the photo for this position.
		final LanclassPhoto info=list.get(position);
		if(info.isIslocalImage()){
			holder.item_img.setBackground(context.getResources().getDrawable(R.mipmap.pic_bkg));
		}else{
			ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl()+info.getFileId(), holder.item_img);

		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An entry whose file id StringUtil.isNull reports as absent opens the add-picture
				// dialog instead of the large-picture screen.
				if (StringUtil.isNull(info.getFileId())){
					context.add_pic_dialog();
				}else{
					BigPictureActivity.enterIn(context,info,list,true);
				}
			}
		});

		return view;
	}


	private class Holder {
		ImageView item_img;
		TextView delete;
	}


	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager)
				context.getSystemService(Context.WINDOW_SERVICE);
		// The width of the default display, in pixels.
		return wm.getDefaultDisplay().getWidth();
	}
	public static int dipToPx(Context context, int dip) {
		// The density is cached in DisplayUtil's shared static field when it is not yet set (zero
		// or less) and reused on later calls.
		if(DisplayUtil.density <= 0) DisplayUtil.density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel, e.g. 15 dip at density 1.5
		// gives (int)(22.5 + 0.5) = 23.
		return (int) (dip * DisplayUtil.density + 0.5f);
	}
}
