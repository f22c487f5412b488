/*
 * Fills a ListView with micro-course search results, each a SolrMcourseVO shown as a card with a
 * preview image, course name, creator, unit and learning count. Rows are inflated once and rebound
 * through a cached ViewHolder, and the first position also shows a hot badge. Tapping a row opens
 * MCourseDetailsActivity with the course id as a string, started from the Activity passed in.
 */
package com.code.education.business.main.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.SolrMcourseVO;
import com.code.education.business.main.coursedetails.MCourseDetailsActivity;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.utils.CommonImageLoader;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MCourseListAdapter extends BaseAdapter {
	private Activity context;
	private List<SolrMcourseVO> list;
    public MCourseListAdapter(Activity context,List<SolrMcourseVO> list){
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
			return 0;
		}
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
		    convertView = LayoutInflater.from(context).  
            inflate(R.layout.mcourse_list_adapter_item, null);
		    holder.image = (RoundAngleImageView)convertView.findViewById(R.id.image);
		    holder.curriculumName = (TextView) convertView.findViewById(R.id.curriculum_name);
		    holder.creatorName = (TextView) convertView.findViewById(R.id.name);
		    holder.unitName = (TextView) convertView.findViewById(R.id.unitName);
		    holder.learningCount = (TextView) convertView.findViewById(R.id.learningCount);
		    holder.hot = (ImageView) convertView.findViewById(R.id.hot);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SolrMcourseVO info = list.get(position);
		if(info.getPreimage() != null){
  	      // The placeholder drawable shows while the preview loads. With no preview the image view
  	      // shows the placeholder.
  	      DisplayImageOptions imageConfig = CommonImageLoader.getImageConfig(R.drawable.default_loading_img_1080x1080);
  	      // The preview URL is the global image base followed by the relative path stored on the
  	      // course.
  	      ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl()+ info.getPreimage(), holder.image, imageConfig);
  	      // Logs the full preview URL under the tag pic for each row bound.
  	      Log.d("pic",WorkApplication.getGlobalImageurl() + info.getPreimage());
		}else{
		  // Cancelling first stops any load still pending for a course this recycled view showed
		  // before, which could otherwise finish later and replace the placeholder.
		  ImageLoader.getInstance().cancelDisplayTask(holder.image);
		  holder.image.setImageResource(R.drawable.default_loading_img_1080x1080);
		}
  	    if(info.getCourseName() != null){
  	        StringUtil.setTextForView(holder.curriculumName, info.getCourseName());
  	    }else{
  	        StringUtil.setTextForView(holder.curriculumName, "");
  	    }
  	    // Only position 0 gets the hot badge; other rows hide it with GONE so a recycled first row
  	    // does not carry it down the list.
  	    if(position == 0){
  	    	holder.hot.setVisibility(View.VISIBLE);
  	    }else{
  	    	holder.hot.setVisibility(View.GONE);
  	    }
	    StringUtil.setTextForView(holder.curriculumName, info.getCourseName());
	    StringUtil.setTextForView(holder.creatorName, info.getCreatorName());
	    StringUtil.setTextForView(holder.unitName, info.getUnitName());
	  
	    // A null learning count clears the text view. Other counts are turned into text
	    // by concatenation, so 12 shows "12".
	    if(info.getLearningCount() != null){
	        StringUtil.setTextForView(holder.learningCount, ""+info.getLearningCount());
	    }else{
	        StringUtil.setTextForView(holder.learningCount, "");
	    }
	    
	    convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// info is final and captured on each bind, so the tap opens the course now shown;
				// the id is passed as its toString text.
				MCourseDetailsActivity.enterIn(context,info.getId().toString());
			}
		});
		return convertView;
	}
	/**
	 * Holds the cached views of one course card, stored as the row tag.
	 */
	class ViewHolder{
		 RoundAngleImageView image;
		 TextView curriculumName;
		 TextView creatorName;
		 TextView unitName;
		 TextView learningCount;
		 ImageView hot;
	}
}
