/*
 * Fills an answer card grid from a list of student answers. Each entry becomes a cell numbered
 * from 1, with a right or wrong image and text colour chosen from getIsCorrect. A tap on a cell is
 * passed to the Callback set through setCallback, with the cell's position.
 */
package com.code.education.business.center.fragment.teacher.Classroom.test.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.PaperStudentQuestion;

import java.util.List;

public class AnswerListAdapter extends RecyclerView.Adapter<AnswerListAdapter.Holder> {
    /**
     * Set through setCallback; the click handler bound in onBindViewHolder calls it directly.
     */
    private Callback mCallback;

    public interface Callback {
        void onClick(View view, int position);//view、点击位置
    }

    private Context context;
    private List<PaperStudentQuestion> list;

    class Holder extends RecyclerView.ViewHolder {
        LinearLayout item;
        TextView id;
        ImageView answer;

        public Holder(View itemView) {
            super(itemView);
            item = (LinearLayout) itemView.findViewById(R.id.item);
            id = (TextView) itemView.findViewById(R.id.id);
            answer = (ImageView) itemView.findViewById(R.id.answer);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with parent and attachToRoot false keeps the layout parameters from the item
        // layout without adding the view twice.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.answer_list_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        boolean bean = list.get(position).getIsCorrect();
        // Cell numbers start at one: position 0 shows "1", position 4 shows "5".
        holder.id.setText("" + (position + 1));
        GradientDrawable myGrad = (GradientDrawable) holder.answer.getBackground();
        // True picks the right image and the newcolor text colour; false picks the error image and
        // the score2_bgk colour.
        if (bean) {//正确
            holder.answer.setImageResource(R.drawable.answer_card_right_bkg);
            holder.id.setTextColor(context.getResources().getColor(R.color.newcolor));
        } else {//错误
            holder.answer.setImageResource(R.drawable.answer_card_error_bkg);
            holder.id.setTextColor(context.getResources().getColor(R.color.score2_bgk));
        }

        // Each bind sets a new listener holding the position being bound, so a reused holder
        // reports its current position.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onClick(v, position);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        if (list != null)
            return list.size();
        else
            return 0;
    }

    /**
     * The context is used only for colour resources; cells are inflated from the parent's context.
     */
    public AnswerListAdapter(Context context, List<PaperStudentQuestion> list) {
        this.context = context;
        this.list = list;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
