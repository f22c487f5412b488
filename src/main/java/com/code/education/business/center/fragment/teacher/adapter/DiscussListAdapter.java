/*
 * Lists the discussions of a lesson in a ListView, each row showing a state badge and a title. The
 * state code on each LanclassDiscussVO picks the badge text and colour, and also the screen the
 * detail button opens. State 1 opens EditDiscussActivity; states 2 and 3 open DiscussionActivity,
 * with true for 2 and false for 3. Deleting is handed back to the owning DiscussActivity with the
 * discussion id as a string.
 */
package com.code.education.business.center.fragment.teacher.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassDiscussVO;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.center.fragment.teacher.Classroom.discuss.DiscussActivity;
import com.code.education.business.center.fragment.teacher.Classroom.discuss.DiscussionActivity;
import com.code.education.business.center.fragment.teacher.Classroom.discuss.EditDiscussActivity;
import com.code.education.frame.utils.StringUtil;

import java.util.List;

public class DiscussListAdapter extends BaseAdapter {
    /**
     * Typed as DiscussActivity rather than a plain Context, because the delete button calls its
     * deleteDiscuss method.
     */
    private DiscussActivity context;
    private List<LanclassDiscussVO> list;
    private LanclassInfo model;

    public DiscussListAdapter(DiscussActivity context, List<LanclassDiscussVO> list, LanclassInfo model) {
        this.context = context;
        this.list = list;
        this.model = model;
    }

    class ViewHolder {
        LinearLayout detail_btn;
        RelativeLayout delete;
        TextView state;
        TextView title;
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of failing when no list was given.
        if (list != null) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view is inflated only when the ListView has none to recycle. The ViewHolder is stored
        // as the tag, so later calls skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so layout params declared on the XML root are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.discuss_list_item, null);
            holder.state = (TextView) convertView.findViewById(R.id.state);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.delete = (RelativeLayout) convertView.findViewById(R.id.delete_button);
            holder.detail_btn = (LinearLayout) convertView.findViewById(R.id.detail_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final LanclassDiscussVO info = list.get(position);
        // State 1 reads as not started, 2 as in progress and 3 as ended. Any other value leaves
        // the badge text and background as they were.
        switch (info.getState()) {
            case 1:
                StringUtil.setTextForView(holder.state, "未开始");
                // A colour resource, loaded as a drawable, becomes the badge background.
                holder.state.setBackground(context.getResources().getDrawable(R.color.score1_bgk));
                break;
            case 2:
                StringUtil.setTextForView(holder.state, "进行中");
                holder.state.setBackground(context.getResources().getDrawable(R.color.main));
                break;
            case 3:
                StringUtil.setTextForView(holder.state, "已结束");
                holder.state.setBackground(context.getResources().getDrawable(R.color.background_grey));
                break;
            default:
                break;
        }
        StringUtil.setTextForView(holder.title, info.getTitle());

        holder.detail_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read again at tap time from the same info object, so the target
                // follows whatever state it holds then.
                switch (info.getState()) {
                    case 1:
                        EditDiscussActivity.enterIn(context, info);
                        break;
                    case 2:
                        DiscussionActivity.enterIn(context, info, true);
                        break;
                    case 3:
                        DiscussionActivity.enterIn(context, info, false);
                        break;
                    default:
                        break;
                }
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is passed as text, so getId must be non-null for this call.
                context.deleteDiscuss(info.getId().toString());
            }
        });

        return convertView;
    }

}
