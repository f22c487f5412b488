/*
 * Binds each lesson in a list to a row showing its name, formatted start time, section, room and
 * the teaching class name, which is the same for every row. The adapter does not act on taps
 * itself: it forwards the tapped view and the position to a CallBack set through setCallBack, and
 * taps are ignored until one is set. The list may hold any LanclassInfo subtype, and a null list
 * shows no rows.
 */
package com.code.education.business.center.fragment.student.Classroom.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.frame.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * The student's lessons: name, start, section, room and, when one is given, the teaching class.
 * A row tap is passed to the owner through CallBack with the row position.
 */
public class StuClassroomListAdapter extends BaseAdapter {

    private Activity context;
    private List<? extends LanclassInfo> list;
    /**
     * One class serves the whole list, and every row shows its name; a null model gives an empty
     * text.
     */
    private TeachingClassVO model;
    private CallBack callBack;

    public interface CallBack {
        public void onClick(View view, int position);
    }

    public StuClassroomListAdapter(Activity context, List<? extends LanclassInfo> list, TeachingClassVO model) {
        this.context = context;
        this.list = list;
        this.model = model;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.stu_classroom_list_item, parent, false);
        }
        LanclassInfo info = list.get(position);
        StringUtil.setTextForView((TextView) view.findViewById(R.id.title), info.getName());
        // A new SimpleDateFormat is made per row and uses the device's default locale and time
        // zone; a null start leaves the field empty.
        StringUtil.setTextForView((TextView) view.findViewById(R.id.time), info.getClassBegins() != null
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm").format(info.getClassBegins()) : "");
        StringUtil.setTextForView((TextView) view.findViewById(R.id.section), info.getSection());
        StringUtil.setTextForView((TextView) view.findViewById(R.id.location), info.getTeachAddress());
        StringUtil.setTextForView((TextView) view.findViewById(R.id.theClass), model != null ? model.getName() : "");
        // The listener is bound again on every call, so the position it reports matches the row a
        // recycled view now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onClick(v, position);
                }
            }
        });
        return view;
    }
}
