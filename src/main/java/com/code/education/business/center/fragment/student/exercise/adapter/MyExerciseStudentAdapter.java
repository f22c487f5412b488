/*
 * Adapts a list of practice papers to rows that show the title, the publish date, an optional
 * score and a submitted or not-done badge, and passes row taps to a callback the caller supplies.
 * The list is held by reference, so the owner changes it in place and then calls
 * notifyDataSetChanged. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.code.education.business.center.fragment.student.exercise.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.PaperInfoVO;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyExerciseStudentAdapter extends BaseAdapter {

    private Context context;
    /**
     * The same list instance the owner passed in; the constructor does not copy it.
     */
    private List<PaperInfoVO> list;
    private int state;
    private Callback mCallback;

    public MyExerciseStudentAdapter(Context context, List<PaperInfoVO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        if (null != list) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (null != list) {
            return list.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the id, so ids change when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are inflated and looked up only for a new row; a recycled row reuses the
        // holder from its tag, so every field below is reset on each bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.student_list_exercise_item_finish, null);
            holder.exerciseName = (TextView) convertView.findViewById(R.id.exercise_name);
            holder.scoretx = (TextView) convertView.findViewById(R.id.score);
            holder.statetx = (TextView) convertView.findViewById(R.id.state);
            holder.layout_score = (LinearLayout) convertView.findViewById(R.id.layout_score);
            holder.layout_state = (RelativeLayout) convertView.findViewById(R.id.layout_state);
            holder.publishTime = (TextView) convertView.findViewById(R.id.publish_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PaperInfoVO model = list.get(position);

        if (model != null) {
            // A null score hides the score block; otherwise the score text is trimmed by
            // subZeroAndDot.
            if (model.getStudentScore() != null) {
                holder.layout_score.setVisibility(View.VISIBLE);
                holder.scoretx.setText(subZeroAndDot(String.valueOf(model.getStudentScore())));
            } else {
                holder.layout_score.setVisibility(View.GONE);

            }
            holder.exerciseName.setText(model.getTitle());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            if (model.getCreateTime() != null) {
                holder.publishTime.setText(String.valueOf(sdf.format(model.getCreateTime())));
            } else {
                holder.publishTime.setText("");
            }

            // Submission state depends on whether a paper-student id exists. Each branch sets both
            // the text and the background, so a recycled row doesn't keep the other state's
            // colour.
            if (model.getPaperStudentId() != null) {
                holder.statetx.setText("已提交");
                holder.layout_state.setBackgroundColor(Color.parseColor("#5a74e3"));
            } else {
                holder.statetx.setText("未做");
                holder.layout_state.setBackgroundColor(Color.parseColor("#ff9c00"));
            }
            // The listener is set again on each bind so a recycled row reports its current
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mCallback.onClick(v, position);
                }
            });
        }
        return convertView;
    }

    class ViewHolder {


        TextView exerciseName;//练习名称
        TextView scoretx;//分数
        TextView statetx;//完成状态
        TextView publishTime;//发布时间
        LinearLayout layout_score;
        RelativeLayout layout_state;

    }

    /**
     * Trims a decimal string, but only when a dot appears after the first character. It removes
     * trailing zeros and then a trailing dot, so "85.50" becomes "85.5", "90.0" becomes "90", and
     * "100" is returned unchanged.
     */
    public static String subZeroAndDot(String s) {
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    /**
     * Receives the tapped row view and that row's position in the list.
     */
    public interface Callback {
        void onClick(View v, int position);
    }

    /**
     * Must be called before any row is tapped, because the row listener calls mCallback without a
     * null check.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
