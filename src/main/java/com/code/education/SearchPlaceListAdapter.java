/*
 * Adapter for a list of Baidu map place results, each row showing a PoiInfo's name and a choose
 * box. Tapping a row stores its PoiInfo in the shared vo, calls the registered CallBack with the
 * view and position, then refreshes so every row redraws its box against the new choice.
 */
package com.code.education;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class SearchPlaceListAdapter extends BaseAdapter {

	private List<PoiInfo> list;
	private CommonMapActivity context;
	/**
	 * Static, so the last tapped place is shared by all instances and outlives any one adapter.
	 */
	public static PoiInfo vo;

	public interface CallBack {
		public void onClick(View view, int position);
	}

	/**
	 * Must be set before any row is tapped, as the click handler calls it with no null check.
	 */
	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	private CallBack callBack;

	public SearchPlaceListAdapter(CommonMapActivity context, List<PoiInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		if (list != null) {
			return list.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (list != null) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and caches the row's views only when no recycled view is passed; otherwise
		// reuses the holder kept in its tag.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.place_list_item, null);
			holder.item = (LinearLayout) convertView.findViewById(R.id.item);
			holder.tx_location = (TextView) convertView
					.findViewById(R.id.tx_location);
			holder.btn_choose = (CheckBox) convertView
					.findViewById(R.id.btn_choose);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PoiInfo info = list.get(position);
		holder.btn_choose.setEnabled(false);
		if (null != info) {
			if (null != info.getName()) {
				holder.tx_location.setText(info.getName());
			}
			
			// highlight the currently selected place
			if(vo != null && vo.getName() != null){
				// Matches by name, not by object, so places sharing a name are all drawn as
				// chosen.
				if(vo.getName().equals(info.getName())){
					holder.btn_choose.setBackgroundResource(R.drawable.btn_choose);
				}else{
					holder.btn_choose.setBackgroundResource(R.drawable.single_checkbox_bgk);
				}
			}
			
			holder.item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// vo is set before the callback and the refresh, so both see the new choice.
					vo = info;
					callBack.onClick(v, position);
					notifyDataSetChanged();
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		CheckBox btn_choose;
		TextView tx_location;
		LinearLayout item;
	}


}
