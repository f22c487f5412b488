/*
 * Renders the nodes of a course chapter tree inside a ListView on top of TreeListViewAdapter,
 * which takes the data and the starting expand level and provides the row inflater. This class
 * only supplies each visible row through getConvertView, showing the node's icon and name.
 */
package com.code.education.business.main.adapter;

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

/**
 * 课程详情章节
 * 
 */
public class CourseKnowledgeTreeAdapter<T> extends TreeListViewAdapter<T> {

	private Context context;
	private Activity activity; 	

	/**
	 * Both declared exceptions pass through from the TreeListViewAdapter constructor.
	 */
	public CourseKnowledgeTreeAdapter(ListView mTree, Context context,
            List<T> datas, int defaultExpandLevel, Activity activity)
            throws IllegalArgumentException, IllegalAccessException {
		    super(mTree, context, datas, defaultExpandLevel);
		    this.context = context;
		    this.activity = activity;
	}
	
	@Override
	public View getConvertView(Node node, int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item, parent, false);
			holder = new ViewHolder();
			holder.other_layout = (LinearLayout) convertView.findViewById(R.id.other_layout);
			holder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
			holder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
			holder.textView2 = (TextView) convertView.findViewById(R.id.text2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.icon.setVisibility(View.VISIBLE);
		// An icon of -1 marks a node without an icon. Using INVISIBLE rather than GONE keeps the
		// icon's slot, so labels stay aligned across rows.
		if (node.getIcon() == -1) {
			holder.icon.setVisibility(View.INVISIBLE);
		} else {
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(node.getIcon());
		}
		
		holder.label.setText(node.getName());
		return convertView;
	}

	/**
	 * Holds the row views found once at inflation and kept as the row tag.
	 */
	private final class ViewHolder {
		ImageView icon;
		TextView label;
		LinearLayout other_layout;
		TextView textView2;
	}

}
