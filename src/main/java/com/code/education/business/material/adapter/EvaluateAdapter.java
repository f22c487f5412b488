/*
 * Binds a list of MaterialGradeInfoVO ratings to rows of an AdapterView, each showing the
 * commenter's name and avatar, a comment time, the text, an optional attached picture and a
 * five-icon score. getView inflates or reuses a row, caches its child views in a Holder kept in
 * the view's tag, then fills them from the item at that position. The score icons are drawn by
 * showScore, which reads the adapter's holder field, so getView must assign that field before
 * calling it. Tapping the attached picture opens BigMapActivity with that item's image path.
 */
package com.code.education.business.material.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.MaterialGradeInfoVO;
import com.code.education.business.main.coursedetails.BigMapActivity;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The adapter keeps the caller's list itself, and getCount and getView read it on every call, so
 * the list must not be null.
 */
public class EvaluateAdapter extends BaseAdapter {

    private ArrayList<MaterialGradeInfoVO> list;
    private Context context;


    /**
     * The raw ArrayList is stored into the typed field unchecked, and each element is cast to
     * MaterialGradeInfoVO only when getView reads it, so elements of another type fail there. The
     * context is used to inflate rows and, cast to Activity, to start BigMapActivity, so it must
     * be an Activity.
     */
    public EvaluateAdapter(Context context,
                           ArrayList list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A null convertView means no row is available for reuse. A new one is inflated without
        // attaching it to viewGroup, and its child views are looked up once and cached in a Holder
        // set as the view's tag. A reused row gets its Holder back from the tag, which avoids
        // findViewById on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.evaluate_list_item, viewGroup, false);
            holder = new Holder();
            holder.head_pic = (RoundAngleImageView) convertView.findViewById(R.id.head_pic);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.score_1 = (ImageView) convertView.findViewById(R.id.score_1);
            holder.score_2 = (ImageView) convertView.findViewById(R.id.score_2);
            holder.score_3 = (ImageView) convertView.findViewById(R.id.score_3);
            holder.score_4 = (ImageView) convertView.findViewById(R.id.score_4);
            holder.score_5 = (ImageView) convertView.findViewById(R.id.score_5);
            convertView.setTag(holder);
        } else
            holder = (Holder) convertView.getTag();

        // Each field below is written on both branches, with empty text or a gray score when data
        // is missing, because the row may be a recycled one still showing an earlier item's
        // values.
        final MaterialGradeInfoVO info = list.get(i);
        if (info != null) {
            if (info.getCommentUserName() != null)
                holder.name.setText(info.getCommentUserName());
            else
                holder.name.setText("");
            // The stored image path is appended to the WorkApplication.getGlobalImageurl() prefix
            // to form the address handed to ImageLoader. A missing avatar still calls the loader
            // with null instead of skipping the call.
            if (info.getCommentUserHeadImage() != null)
                ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getCommentUserHeadImage(), holder.head_pic);
            else
                ImageLoader.getInstance().displayImage(null, holder.head_pic);
            // The time string gets a fixed suffix appended, while a missing time shows nothing at
            // all, not even the suffix.
            if (info.getCommentTimeStr() != null)
                holder.time.setText(info.getCommentTimeStr() + "前");
            else
                holder.time.setText("");
            if (info.getContent() != null)
                holder.content.setText(info.getContent());
            else
                holder.content.setText("");
            // With no attached image the view is set GONE so it takes no space. It is set back to
            // VISIBLE when an image exists, because a recycled row may have hidden it.
            if (info.getImage() != null) {
                holder.img.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + info.getImage(), holder.img);
            } else {
                holder.img.setVisibility(View.GONE);
            }
            // A null score is drawn as 0, which showScore's default branch renders as five gray
            // icons.
            if (info.getScore() != null)
                showScore(info.getScore());
            else
                showScore(0);
            // The listener captures this row's info and is replaced on every bind, so a recycled
            // row opens the current item's image, not an earlier item's.
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BigMapActivity.enterIn((Activity) context, info.getImage());
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }

            });
        }

        return convertView;
    }

    /**
     * Holds the Holder of the row most recently bound in getView. showScore writes into it, so
     * showScore only targets the right row when called right after getView has assigned it.
     */
    private Holder holder;

    /**
     * score counts half stars from 1 to 10 over five icons. There are score/2 light stars, plus
     * one half star when the score is odd, and the rest are gray. For example, 7 gives three
     * light, one half and one gray. Any value outside 1 to 10 shows all five icons gray.
     */
    public void showScore(int score) {
        // Every case sets all five icons, so icons left from a score bound earlier on a recycled
        // row are overwritten.
        switch (score){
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
            // This branch handles 0 (what getView passes for a null score), negative values and
            // anything above 10.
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
     * Holds the cached child views of one row, created once per inflated view and stored in its
     * tag.
     */
    class Holder {
        RoundAngleImageView head_pic;
        TextView name;
        TextView time;
        TextView content;
        TextView num;
        ImageView img;
        ImageView score_1;
        ImageView score_2;
        ImageView score_3;
        ImageView score_4;
        ImageView score_5;
    }
}
