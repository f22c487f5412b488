/*
 * Supplies row views for a tree list built on TreeListViewAdapter. The base class calls
 * getConvertView with a Node and position, and this adapter draws that node's icon and name. Views
 * are recycled through a holder kept in the row's tag.
 */
package com.code.education.business.center.fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.test.tree.Node;
import com.code.education.business.test.tree.TreeListViewAdapter;

import java.util.List;

public class KnowledgeTreeAdapter<T> extends TreeListViewAdapter<T> {

	private Context context;
	private Activity activity;

	public KnowledgeTreeAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel, Activity activity) throws IllegalArgumentException, IllegalAccessException {
		super(mTree, context, datas, defaultExpandLevel);
		this.context = context;
		this.activity = activity;
	}

	@Override
	public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflating against parent without attaching applies the item layout's own parameters.
			// mInflater comes from the base class.
			convertView = mInflater.inflate(R.layout.list_item, parent, false);
			viewHolder = new ViewHolder();

			viewHolder.other_layout = (LinearLayout) convertView.findViewById(R.id.other_layout);

			viewHolder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
			viewHolder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
			viewHolder.textView2 = (TextView) convertView.findViewById(R.id.text2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 设置内容
		viewHolder.icon.setVisibility(View.VISIBLE);
			// An icon of -1 hides the image with INVISIBLE, which keeps its space so labels line
			// up with rows that have an icon. Any other value is used as a drawable resource id.
			if (node.getIcon() == -1) {
				viewHolder.icon.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.icon.setVisibility(View.VISIBLE);
				viewHolder.icon.setImageResource(node.getIcon());
			}
			viewHolder.label.setText(node.getName());

		return convertView;
	}

	private final class ViewHolder {
		ImageView icon;
		TextView label;
		TextView textView2;
		LinearLayout other_layout;

	}

}
