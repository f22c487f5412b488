/*
 * Extends StuDiscussionAdapter for brainstorm answers. setCallback keeps the caller's callback and
 * registers an adapter on the superclass that drops plain row clicks and forwards attachment
 * clicks. bindEdit shows the edit control only on answers whose author id equals the logged-in
 * user's id from WorkApplication's preferences, and forwards its taps to onClickEdit.
 */
package com.code.education.business.center.fragment.student.Classroom.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.code.education.business.bean.LanclassDiscussSpeakVO;
import com.code.education.frame.app.WorkApplication;

import java.util.List;

/**
 * Everyone's answers to a brainstorm, in the rows of the discussion replies; the student's own
 * answer carries an edit control that goes to Callback.onClickEdit.
 */
public class StuBrainStormingDetailAdapter extends StuDiscussionAdapter {

    private Callback callback;

    public interface Callback {
        void onClickEdit(View view, int position);

        void onClickAttachment(View view, int position);
    }

    public StuBrainStormingDetailAdapter(Context context, List<LanclassDiscussSpeakVO> list) {
        super(context, list);
    }

    public void setCallback(final Callback callback) {
        this.callback = callback;
        // Replaces the superclass callback on each call; its onClick is empty, so plain row taps
        // do nothing here.
        super.setCallback(new StuDiscussionAdapter.Callback() {
            @Override
            public void onClick(View v, int position) {
            }

            @Override
            public void onClickAttachment(View v, int position) {
                // Uses the final parameter, not the field, so it calls the callback passed in this
                // call.
                callback.onClickAttachment(v, position);
            }
        });
    }

    @Override
    protected void bindEdit(TextView edit, LanclassDiscussSpeakVO model, final int position) {
        // A null author id counts as not the user's own; equals compares the boxed ids by value,
        // where == would compare references.
        boolean own = model.getFromUserId() != null
                && model.getFromUserId().equals(WorkApplication.getmSpUtil().getModel().getId());
        edit.setVisibility(own ? View.VISIBLE : View.GONE);
        // Set on every bind so the captured position matches the row now shown; the field is read
        // at tap time and a null callback is ignored.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClickEdit(v, position);
                }
            }
        });
    }
}
