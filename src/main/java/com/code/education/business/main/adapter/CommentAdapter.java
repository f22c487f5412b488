/*
 * Fills a ListView of course comments, one row per CourseCommentVO in the list it is given.
 * getView inflates comment_item once for each new row, caches its child views in a ViewHolder
 * stored as the row's tag, and on every call rebinds the avatar, relative time, name, star rating,
 * text and an optional attached image. showScore turns the numeric rank into five star icons.
 * Tapping the attached image opens BigMapActivity with that image's path, started from the
 * Activity passed to the constructor.
 */
package com.code.education.business.main.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.CourseCommentVO;
import com.code.education.business.main.coursedetails.BigMapActivity;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	/**
	 * Used both to inflate rows and as the starting context for BigMapActivity.
	 */
	private Activity context;
	/**
	 * The caller's list is kept by reference, not copied, so changes to it appear once the
	 * ListView rebinds, for example after notifyDataSetChanged.
	 */
	private List<CourseCommentVO> list;
    public CommentAdapter(Activity context, List<CourseCommentVO> list){
		this.context = context;
		this.list = list;
	}

	/**
	 * A null list counts as zero rows, so a null list gives an empty ListView rather than an
	 * exception.
	 */
	public int getCount() {
		if(this.list != null){
			return this.list.size();
		}else{
			return 0;
		}
	}

	/**
	 * Returns null for a null list; otherwise it uses List.get, which throws for a position
	 * outside 0 to size - 1.
	 */
	public Object getItem(int position) {
		if(this.list != null){
			return this.list.get(position);
		}else{
			return null;
		}
	}

	/**
	 * The id is the row position itself, so it does not stay with an item if the list is
	 * reordered.
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
		    // Because the parent passed is null, the root layout parameters in the XML are not
		    // applied and the ListView supplies its own.
		    convertView = LayoutInflater.from(context).
            inflate(R.layout.comment_item, null);
		    // Each findViewById runs only for a newly inflated row; recycled rows get these views
		    // back from the tag below.
		    holder.info_pic = (RoundAngleImageView)convertView.findViewById(R.id.head_pic);
		    holder.time = (TextView) convertView.findViewById(R.id.time);
		    holder.content = (TextView) convertView.findViewById(R.id.content);
		    holder.score_1 = (ImageView) convertView.findViewById(R.id.score_1);
		    holder.score_2 = (ImageView) convertView.findViewById(R.id.score_2);
		    holder.score_3 = (ImageView) convertView.findViewById(R.id.score_3);
		    holder.score_4 = (ImageView) convertView.findViewById(R.id.score_4);
		    holder.score_5 = (ImageView) convertView.findViewById(R.id.score_5);
		    holder.img     = (ImageView) convertView.findViewById(R.id.img);
		    holder.name    = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Avatar, time and rank are cleared when missing, so a recycled row shows nothing from
		// the comment it last showed.
		final CourseCommentVO info = list.get(position);
		// The avatar URL is the application-wide image base from WorkApplication followed by the
		// relative path stored on the comment.
		if(info.getCommentUserHeadImage() != null)
		ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl()+ info.getCommentUserHeadImage(), holder.info_pic);
		else
		ImageLoader.getInstance().displayImage(null, holder.info_pic);
		
		if(info.getCommentTimeStr() != null)
		StringUtil.setTextForView(holder.time, info.getCommentTimeStr()+"前");
		else
		holder.time.setText("");
		
		StringUtil.setTextForView(holder.name, info.getCommentUserName());
		
	    // A null rank becomes 0, which matches no case in showScore and so paints five gray stars;
	    // a rank of 4 gives two full stars and three gray ones.
	    showScore(info.getCommentRank() != null ? info.getCommentRank().byteValue() : 0, holder);
		
		StringUtil.setTextForView(holder.content,info.getComment());
		
		// When there is no attached image it is hidden with GONE, so its space collapses and a
		// recycled row does not keep a previous comment's picture.
		if(info.getImage() != null){
			holder.img.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getImage(), holder.img);
		}else{
			holder.img.setVisibility(View.GONE);
		}
		// A new listener is set on every bind so a tap opens the image of the comment now in the
		// row, not the one it showed before recycling; while the view is GONE it cannot be tapped.
		holder.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BigMapActivity.enterIn(context, info.getImage());
			}
		});
		return convertView;
	}
    /**
     * Maps a 1 to 10 rank onto five stars at two points per star, so an odd value ends in a half
     * star. For example, 7 gives three full stars, a half fourth and a gray fifth, and 10 lights
     * all five. Any other value shows five gray stars.
     */
    public void showScore(int score,ViewHolder holder){
    	// The score arrives as an int after the byte conversion in getView, and every case sets
    	// all five stars, so nothing from an earlier row survives.
    	switch (score) {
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
			case 10:
				
				 holder.score_1.setImageResource(R.mipmap.score_light);
				 holder.score_2.setImageResource(R.mipmap.score_light);
				 holder.score_3.setImageResource(R.mipmap.score_light);
				 holder.score_4.setImageResource(R.mipmap.score_light);
				 holder.score_5.setImageResource(R.mipmap.score_light);
				 break;

			default:
				 holder.score_1.setImageResource(R.mipmap.score_gray);
				 holder.score_2.setImageResource(R.mipmap.score_gray);
				 holder.score_3.setImageResource(R.mipmap.score_gray);
				 holder.score_4.setImageResource(R.mipmap.score_gray);
				 holder.score_5.setImageResource(R.mipmap.score_gray);
				break;
		}
    }
	/**
	 * Caches the row's child views, found once at inflation and stored as the row tag, so
	 * rebinding needs no further view lookups.
	 */
	class ViewHolder{
		 RoundAngleImageView info_pic;
		 TextView    time;
		 TextView    content;
		 ImageView   score_1;
		 ImageView   score_2;
		 ImageView   score_3;
		 ImageView   score_4;
		 ImageView   score_5;
		 ImageView   img;
		 TextView    name;
	}
	

}
