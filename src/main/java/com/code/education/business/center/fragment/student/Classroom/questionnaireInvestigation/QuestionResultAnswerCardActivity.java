/*
 * Shows an answer card for the questionnaire questions passed in the intent extra "list", marks
 * each question as answered or not, and returns the tapped question's position to the caller.
 * initView builds one isDone flag per question, set when any of its items has stuSelect true. It
 * hands those flags to the grid adapter. The adapter's callback then sends the position back as
 * "num" with RESULT_OK and finishes the screen.
 */
package com.code.education.business.center.fragment.student.Classroom.questionnaireInvestigation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.code.education.R;
import com.code.education.business.bean.LanclassVoteQuestionVO;
import com.code.education.business.center.fragment.student.Classroom.adapter.QuestionResultAnswerCardAdapter;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.utils.CommonStyle;

import java.util.ArrayList;
import java.util.List;

//答题卡
public class QuestionResultAnswerCardActivity extends BaseActivity {

    @InjectView(id = R.id.grid)
    private GridView grid;
    private QuestionResultAnswerCardAdapter adapter;
    List<LanclassVoteQuestionVO> list = new ArrayList<>();
    /**
     * One flag per question, in the same order as list, so grid position i corresponds to question
     * i.
     */
    private List<Boolean> isDone = new ArrayList<>();
    /**
     * Scratch flags for the items of the question currently being scanned; cleared after each
     * question so flags never carry over to the next one.
     */
    private List<Boolean> select = new ArrayList<>();

    @Override
    protected void setOnClickListener() {

    }

    @Override
    protected void reload() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_answer_card);


    }
    @Override
    public void onSingleClick(View v) {
    }

    @Override
    protected void initView() {
        showTopBackRefresh();
        list = (List<LanclassVoteQuestionVO>) getIntent().getSerializableExtra("list");

        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).getLanclassVoteQueItemVOList().size(); j++) {
                // A null stuSelect counts as not selected, so only an explicit true marks the
                // item.
                if (list.get(i).getLanclassVoteQueItemVOList().get(j).getStuSelect() != null && list.get(i).getLanclassVoteQueItemVOList().get(j).getStuSelect() == true) {
                    select.add(true);
                } else {
                    select.add(false);
                }
            }
            // A question counts as done if at least one of its items was selected, e.g. items
            // [null, false, true] give true, while [null, false] give false.
            if (select.contains(true)) {
                isDone.add(true);
            } else {
                isDone.add(false);
            }
            select.clear();
        }
        showTopTitle((String) getIntent().getSerializableExtra("title"));
        setExamListAdapter();
    }

    //试题列表点击事件
    public void setExamListAdapter() {
        adapter = new QuestionResultAnswerCardAdapter(getActivity(), isDone);
        grid.setAdapter(adapter);
        adapter.setCallBack(new QuestionResultAnswerCardAdapter.CallBack() {
            @Override
            public void onClick(View view, int position) {
                Intent in = new Intent();
                // The position equals the question's index in list, because isDone was built in
                // list order.
                in.putExtra("num", position);
                setResult(RESULT_OK, in);
                QuestionResultAnswerCardActivity.this.finish();
            }
        });
    }
}
