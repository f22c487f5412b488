/*
 * Shows material search results as rows with the name, download count, creation day and preview
 * image, reusing row views through a ViewHolder. Tapping a row opens MaterialDetailsVideoActivity
 * with the whole SolrMaterialVO as the "info" extra. Media types 1, 2 and 9 only show a toast, and
 * a null media type opens the details.
 */
package com.code.education.business.main.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.SolrMaterialVO;
import com.code.education.business.material.MaterialDetailsVideoActivity;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.utils.CommonImageLoader;
import com.code.education.frame.utils.DateUtils;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 资料搜索结果。点击一行打开资料详情。
 */
public class SearchAdapter extends BaseAdapter {
	private Activity context;
	private List<SolrMaterialVO> list;

	public SearchAdapter(Activity context, List<SolrMaterialVO> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		if (this.list != null) {
			return this.list.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_material_classify_list_item, null);
			holder.item = (RelativeLayout) convertView.findViewById(R.id.item);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.num = (TextView) convertView.findViewById(R.id.num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SolrMaterialVO info = list.get(position);
		StringUtil.setTextForView(holder.title, info.getMaterialName());
		// Null fields are cleared explicitly, because a recycled row would otherwise keep the text
		// or image of the row it showed before.
		if (info.getDownloadCount() != null) {
			StringUtil.setTextForView(holder.num, "" + info.getDownloadCount());
		} else {
			holder.num.setText("");
		}
		if (info.getCreateTime() != null) {
			StringUtil.setTextForView(holder.time, DateUtils.formatday(info.getCreateTime()));
		} else {
			holder.time.setText("");
		}
		if (info.getPreimage() != null) {
			// The image URL is the global image base joined with the preview path. The default
			// picture is used while loading, as set by getImageConfig.
			ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getPreimage(), holder.img,
					CommonImageLoader.getImageConfig(R.drawable.default_loading_img_1080x1080));
		} else {
			holder.img.setImageResource(R.drawable.default_loading_img_1080x1080);
		}
		holder.item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Byte mediaType = info.getMediaType();
				// The Byte is unboxed for each comparison, and the null check comes first so that
				// unboxing never meets a null.
				if (mediaType != null && (mediaType == 1 || mediaType == 2 || mediaType == 9)) {
					CommonToast.commonToast(context, "客户端暂时无法访问该类型");
					return;
				}
				Intent intent = new Intent(context, MaterialDetailsVideoActivity.class);
				// Passing the object as an extra requires SolrMaterialVO to be Serializable or
				// Parcelable.
				intent.putExtra("info", info);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		RelativeLayout item;
		TextView title;
		TextView time;
		ImageView img;
		TextView num;
	}
}
