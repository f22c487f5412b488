/*
 * Lists PoiInfo names with a single-choice checkbox on each row. temp stores the chosen position.
 * A row tap checks its box, stores the position, calls the CallBack and then rebinds every row.
 * Each row is then checked only if it is the stored position. setCallBack must be called before
 * any row is tapped, because the tap calls it without a null check.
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

public class PlaceListAdapter  extends BaseAdapter {

	private List<PoiInfo> list;
	private CommonMapActivity context;
	/**
	 * Position of the checked row, or -1 while none has been chosen.
	 */
	private int temp = -1;
	private CallBack callBack;
	
	public PlaceListAdapter(CommonMapActivity context,List<PoiInfo> list) {
		super();
		this.context = context;
		this.list = list;
	}
	public interface CallBack{	
		void onClick(View view,int position);
	}
	public void setCallBack(CallBack callBack){
		this.callBack = callBack;
	}
	@Override
	public int getCount() {
		return (list!=null?list.size():0);
	}
	@Override
	public Object getItem(int index) {
		return (list!=null?list.get(index):null);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final ViewHolder holder;
		// A recycled row keeps its ViewHolder in its tag, so the child views are looked up only
		// when a row is first inflated.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.place_list_item, null);
			holder.item = (LinearLayout) view.findViewById(R.id.item);
			holder.tx_location = (TextView) view.findViewById(R.id.tx_location);
			holder.btn_choose = (CheckBox) view.findViewById(R.id.btn_choose);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		PoiInfo data = list.get(position);
		// The checkbox is disabled, so only the row itself takes taps. Its id is set to the row
		// position, and temp stores that id.
		holder.btn_choose.setEnabled(false);
		holder.btn_choose.setId(position);
		if (data != null) {
			if(data.getName()!= null){
				holder.tx_location.setText(data.getName());
			}
			holder.item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					holder.btn_choose.setChecked(true);
					if (holder.btn_choose.isChecked()) {
						if (temp != -1) {
							CheckBox oldBtn = (CheckBox) v.findViewById(temp);
							if (oldBtn != null) {
								oldBtn.setChecked(false);
							}
						}
						temp = holder.btn_choose.getId();
					}
					callBack.onClick(v,position);
					// Rebinding after the tap refreshes every visible row's checked state from
					// temp.
					notifyDataSetChanged();
				}
			});
		}
		// Recycled rows may still be checked from an earlier position, so the state is set
		// explicitly on every bind.
		if (position == temp) {
			holder.btn_choose.setChecked(true);
		} else {
			holder.btn_choose.setChecked(false);
		}
		return view;
	}
	class ViewHolder {
		TextView tx_location;
		CheckBox btn_choose;
		LinearLayout item;
	}
}
