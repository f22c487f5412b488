/*
 * Shows an answer card grid built from a per-question list of Boolean flags, with a title passed
 * in through the intent, and returns the position of the tapped question to the caller. The
 * adapter's callback does all the click handling, so the click and reload hooks stay empty.
 */
package com.code.education.business.center.fragment.teacher.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.code.education.R;
import com.code.education.business.center.fragment.student.Classroom.adapter.StuClassExamListAdapter;
import com.code.education.business.center.fragment.student.test.adapter.PreviewAnswerCardAdapter;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.utils.CommonStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡，点击题号后返回所选题目序号
 */
@SuppressWarnings("unused")
public class WpAnswerCardActivity extends BaseActivity {

    @InjectView(id = R.id.grid)
    private GridView grid;
    private PreviewAnswerCardAdapter adapter;

    private List<Boolean> isDone = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_answer_card_teacher);
    }

    @Override
    protected void setOnClickListener() {
    }

    @Override
    public void onSingleClick(View v) {
    }

    @Override
    protected void initView() {
        showTopBackRefresh();
        // Unchecked cast: the "list" extra must hold a serialized List of Boolean, one entry per
        // question, and the adapter receives it as is.
        isDone = (List<Boolean>) getIntent().getSerializableExtra("list");
        String title = (String) getIntent().getSerializableExtra("title");
        showTopTitle(title);
        setExamListAdapter();
    }

    @Override
    protected void reload() {
    }

    public void setExamListAdapter() {
        adapter = new PreviewAnswerCardAdapter(getActivity(), isDone);
        grid.setAdapter(adapter);
        adapter.setCallBack(new StuClassExamListAdapter.CallBack() {
            @Override
            public void onClick(View v, int position) {
                // The tapped position goes back under "num" with RESULT_OK, and finish closes the
                // card, so a caller that started this screen for a result receives it.
                Intent date = new Intent();
                date.putExtra("num", position);
                setResult(RESULT_OK, date);
                finish();
            }
        });
    }
}
