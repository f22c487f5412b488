/*
 * Lists the materials of a micro course in a ListView, one list_item row per McourseMaterialVO,
 * reusing the tree-row layout with its icon and second image hidden. Each row shows the material
 * name and, in textView2, a label chosen from the item's type and, for type 1, from its material
 * type. A tap on a row is passed with its position to the Callback given through setCallback,
 * which must be set before any tap.
 */
package com.code.education.business.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.MaterialInfoVO;
import com.code.education.business.bean.McourseMaterial;
import com.code.education.business.bean.McourseMaterialVO;
import com.code.education.business.main.coursedetails.MCourseDetailsActivity;

import java.util.List;

/**
 * 微课详情章节
 * 
 */
public class MCourseDetailAdapter extends BaseAdapter {
    List<McourseMaterialVO> list;
  	private Context context;
  	private MaterialInfoVO materialInfoVO;
  	private Callback mCallback;
  	/**
  	 * The constructor takes an MCourseDetailsActivity, which also serves as the Context for
  	 * inflating rows.
  	 */
  	public MCourseDetailAdapter(MCourseDetailsActivity context, List<McourseMaterialVO> list){
			this.context = context;
			this.list = list;
	}
  	
	@Override
	public int getCount() {
		if(this.list != null){
			return this.list.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if(this.list != null){
			return this.list.get(position);
		}else{
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position,View convertView,ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).  
                    inflate(R.layout.list_item, parent, false);
			holder = new ViewHolder();
			holder.other_layout = (LinearLayout) convertView.findViewById(R.id.other_layout);
			holder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
			holder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
			holder.textView2 = (TextView) convertView.findViewById(R.id.text2);
			holder.textView3 = (ImageView) convertView.findViewById(R.id.text3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		McourseMaterial info = list.get(position);
		// The icon and the second image are hidden on every bind, so these rows never show them,
		// even when reused.
		holder.icon.setVisibility(View.GONE);
		holder.textView3.setVisibility(View.GONE);
		holder.label.setText(info.getName());
		
		// textView2 is cleared first so that a type or material code with no label shows nothing
		// instead of a recycled row's text.
		holder.textView2.setText("");
		// Item types: 1 is material, labelled by its material type below; 2 rich text; 3 in-class
		// test; 4 discussion. getType and getMaterialType are read with byteValue, so both must be
		// non-null here.
		switch (info.getType().byteValue()) {
		case 1:
		    byte materialType = info.getMaterialType().byteValue();
		    // Material type codes: 1 animation, 3 video, 4 photo, 5 audio, 6 document, 7 PPT, 8
		    // PDF, 9 other. Any other code, including 2, leaves textView2 empty.
		    switch (materialType) {
			case 4:
				holder.textView2.setText("照片");
				break;
			case 5:
				holder.textView2.setText("音频");
				break;
			case 6:
				holder.textView2.setText("文档");
				break;
			case 7:
				holder.textView2.setText("PPT");
				break;
			case 8:
				holder.textView2.setText("PDF");
				break;
			case 3:
				holder.textView2.setText("视频");
				break;
			case 1:
				holder.textView2.setText("动画");
				break;
			case 9:
				holder.textView2.setText("其他");
			}
			break;
		case 2:
			holder.textView2.setText("富文本");
			break;
		case 3:
			holder.textView2.setText("随堂测试");
			break;
		case 4:
			holder.textView2.setText("讨论");
			break;
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The position is final and captured at bind time, so a recycled row reports the
				// position it was last bound to.
				mCallback.onClick(v, position);
			}
		});
		return convertView;
	}

	private final class ViewHolder {
		ImageView icon;
		TextView label;
		LinearLayout other_layout;
		TextView textView2;
		ImageView textView3;
	}
	
	public void setCallback(Callback callback) {
	    mCallback = callback;
	}

  /**
   * 按钮点击回调接口
   */
  public interface Callback {
      void onClick(View view, int pos);
  }

}
