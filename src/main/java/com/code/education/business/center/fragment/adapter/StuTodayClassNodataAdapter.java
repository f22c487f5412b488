/*
 * Adapter with exactly one row, whatever the data, used as an empty-state placeholder. getView
 * inflates that row once and, on every bind, wires its total_class button to the callback
 * registered with setCallBack; taps before any callback is set are ignored.
 */
package com.code.education.business.center.fragment.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.code.education.R;

/**
 * The single row shown when there is no lesson today; its button is passed to the owner through
 * CallBack, which opens all lessons.
 */
public class StuTodayClassNodataAdapter extends BaseAdapter {

    private Activity context;
    private CallBack callBack;

    public interface CallBack {
        public void onClick(View view, int position);
    }

    public StuTodayClassNodataAdapter(Activity context) {
        this.context = context;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getCount() {
        // Always one, so the list never looks empty and the placeholder row is always drawn.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // No data backs the row, so there is no item to return.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.stu_today_class_nodata_item, parent, false);
        }
        // The listener reads callBack at tap time, not at bind time, so a later setCallBack still
        // takes effect on a row already shown.
        view.findViewById(R.id.total_class).setOnClickListener(new View.OnClickListener() {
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
