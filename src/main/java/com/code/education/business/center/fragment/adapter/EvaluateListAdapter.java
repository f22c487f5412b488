/*
 * Renders course knowledge evaluations as rows with the commenter's avatar and name, formatted
 * time, text, an optional attached image and a five-star score. Each bind resets every visual part
 * of a recycled row before filling it, so nothing from a previous item stays visible. Tapping the
 * attached image opens the full-size viewer for that item's image.
 */
package com.code.education.business.center.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.CourseKnowledgeEvaluationVO;
import com.code.education.business.center.fragment.teacher.TinyWindowPlayActivity;
import com.code.education.business.main.coursedetails.BigMapActivity;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.utils.DateUtils;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class EvaluateListAdapter extends BaseAdapter {

	/**
	 * Stored as given; getCount reads a null list as zero rows.
	 */
	private List<CourseKnowledgeEvaluationVO> list;
	private TinyWindowPlayActivity context;

	public EvaluateListAdapter(TinyWindowPlayActivity context, List<CourseKnowledgeEvaluationVO> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// ListView only binds positions below this count, so getView can index the list without
		// its own null check.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A new row is inflated and its views cached in a holder only when no recycled view is
		// offered. Otherwise the holder comes back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.evaluate_list_adapter_item, null);
			holder.head_pic = (RoundAngleImageView) convertView.findViewById(R.id.head_pic);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.eva_pic = (RoundAngleImageView) convertView.findViewById(R.id.eva_pic);

			holder.score_1 = (ImageView) convertView.findViewById(R.id.score_1);
			holder.score_2 = (ImageView) convertView.findViewById(R.id.score_2);
			holder.score_3 = (ImageView) convertView.findViewById(R.id.score_3);
			holder.score_4 = (ImageView) convertView.findViewById(R.id.score_4);
			holder.score_5 = (ImageView) convertView.findViewById(R.id.score_5);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final CourseKnowledgeEvaluationVO info = list.get(position);
	
			// An item without a head image clears the avatar.
			if (info.getCommentUserHeadImage() != null) {
				ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getCommentUserHeadImage(), holder.head_pic);
			} else {
				ImageLoader.getInstance().displayImage(null, holder.head_pic);
			}
		

		StringUtil.setTextForView(holder.name, info.getCommentUserName());
		StringUtil.setTextForView(holder.time, DateUtils.formatMinute(info.getEvaluationTime()));
		StringUtil.setTextForView(holder.content, info.getContent());
		// The attached image is shown only when a path exists, and hidden otherwise so a recycled
		// row cannot show another item's picture. Its URL is the global prefix followed by the
		// stored path.
		if (info.getImage() != null) {
			holder.eva_pic.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl()  + info.getImage(), holder.eva_pic);
		}else {
			holder.eva_pic.setVisibility(View.GONE);
		}
		// The score runs from 1 to 10 over five stars, at two points per full star. An odd score
		// ends on a half star. For example, 7 gives three light stars, a half fourth and a gray
		// fifth, and 10 lights all five. A null score or a value outside 1–10 shows five gray
		// stars.
		holder.score_1.setImageResource(R.mipmap.score_gray);
		holder.score_2.setImageResource(R.mipmap.score_gray);
		holder.score_3.setImageResource(R.mipmap.score_gray);
		holder.score_4.setImageResource(R.mipmap.score_gray);
		holder.score_5.setImageResource(R.mipmap.score_gray);
		// All five stars are reset to gray before the switch. This handles values the switch has
		// no case for and clears stars left by the row's previous item. The null check comes first
		// because switching on the boxed score unboxes it, and a null would throw.
		if (info.getScore() != null) {
			switch (info.getScore()) {
			// Each case writes all five stars, so no case depends on the reset above. For example,
			// 1 gives only a half first star and 2 a single full one.
			case 1:
				holder.score_1.setImageResource(R.mipmap.score_half);
				holder.score_2.setImageResource(R.mipmap.score_gray);
				holder.score_3.setImageResource(R.mipmap.score_gray);
				holder.score_4.setImageResource(R.mipmap.score_gray);
				holder.score_5.setImageResource(R.mipmap.score_gray);
				break;
			case 2:
				holder.score_1.setImageResource(R.mipmap.score_light);
				holder.score_2.setImageResource(R.mipmap.score_gray);
				holder.score_3.setImageResource(R.mipmap.score_gray);
				holder.score_4.setImageResource(R.mipmap.score_gray);
				holder.score_5.setImageResource(R.mipmap.score_gray);
				break;
			case 3:
				holder.score_1.setImageResource(R.mipmap.score_light);
				holder.score_2.setImageResource(R.mipmap.score_half);
				holder.score_3.setImageResource(R.mipmap.score_gray);
				holder.score_4.setImageResource(R.mipmap.score_gray);
				holder.score_5.setImageResource(R.mipmap.score_gray);
				break;
			case 4:
				holder.score_1.setImageResource(R.mipmap.score_light);
				holder.score_2.setImageResource(R.mipmap.score_light);
				holder.score_3.setImageResource(R.mipmap.score_gray);
				holder.score_4.setImageResource(R.mipmap.score_gray);
				holder.score_5.setImageResource(R.mipmap.score_gray);
				break;
			case 5:
				holder.score_1.setImageResource(R.mipmap.score_light);
				holder.score_2.setImageResource(R.mipmap.score_light);
				holder.score_3.setImageResource(R.mipmap.score_half);
				holder.score_4.setImageResource(R.mipmap.score_gray);
				holder.score_5.setImageResource(R.mipmap.score_gray);
				break;
			case 6:
				holder.score_1.setImageResource(R.mipmap.score_light);
				holder.score_2.setImageResource(R.mipmap.score_light);
				holder.score_3.setImageResource(R.mipmap.score_light);
				holder.score_4.setImageResource(R.mipmap.score_gray);
				holder.score_5.setImageResource(R.mipmap.score_gray);
				break;
			case 7:
				holder.score_1.setImageResource(R.mipmap.score_light);
				holder.score_2.setImageResource(R.mipmap.score_light);
				holder.score_3.setImageResource(R.mipmap.score_light);
				holder.score_4.setImageResource(R.mipmap.score_half);
				holder.score_5.setImageResource(R.mipmap.score_gray);
				break;
			case 8:
				holder.score_1.setImageResource(R.mipmap.score_light);
				holder.score_2.setImageResource(R.mipmap.score_light);
				holder.score_3.setImageResource(R.mipmap.score_light);
				holder.score_4.setImageResource(R.mipmap.score_light);
				holder.score_5.setImageResource(R.mipmap.score_gray);
				break;
			case 9:
				holder.score_1.setImageResource(R.mipmap.score_light);
				holder.score_2.setImageResource(R.mipmap.score_light);
				holder.score_3.setImageResource(R.mipmap.score_light);
				holder.score_4.setImageResource(R.mipmap.score_light);
				holder.score_5.setImageResource(R.mipmap.score_half);
				break;
			// A score of 10 is the only case that lights the fifth star fully.
			case 10:
				holder.score_1.setImageResource(R.mipmap.score_light);
				holder.score_2.setImageResource(R.mipmap.score_light);
				holder.score_3.setImageResource(R.mipmap.score_light);
				holder.score_4.setImageResource(R.mipmap.score_light);
				holder.score_5.setImageResource(R.mipmap.score_light);
				break;

			// Any other value keeps the five gray stars set before the switch.
			default:
				break;
			}
		}
		

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// The viewer gets the stored image path without the global prefix. The listener is
		// replaced on each bind, so it always opens this row's image.
		holder.eva_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BigMapActivity.enterIn(context, info.getImage());
			}
		});
		return convertView;
	}

	/**
	 * Holds the row's views. score_1 to score_5 fill in that order as the score rises.
	 */
	class ViewHolder {
		RoundAngleImageView head_pic;
		TextView name;
		TextView time;
		TextView content;
		RoundAngleImageView eva_pic;

		ImageView score_1;
		ImageView score_2;
		ImageView score_3;
		ImageView score_4;
		ImageView score_5;
	}

}
