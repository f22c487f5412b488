/*
 * Shows one survey question at a time from a copied list: its position, a type label, its stem,
 * and its options through WjDtAdapter. enterIn turns the tapped question into an index, and
 * initView shows it. Up and down move the index by one within the bounds of the list.
 */
package com.code.education.business.center.fragment.teacher.Classroom.questionsurvey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassVoteQuestionVO;
import com.code.education.business.center.fragment.teacher.Classroom.questionsurvey.adapter.WjDtAdapter;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 单题分析: how many students chose each option of one survey question, from the voteResult
 * object the progress screen already holds. The previous/next buttons walk through the survey's
 * other questions.
 */
public class SingleAnalyzeActivity extends BaseActivity {
    @InjectView(id = R.id.number)
    private TextView number;
    @InjectView(id = R.id.type)
    private TextView type;
    @InjectView(id = R.id.stem)
    private TextView stem;
    @InjectView(id = R.id.list_view)
    private ListView list_view;
    @InjectView(id = R.id.up)
    private TextView up;
    @InjectView(id = R.id.down)
    private TextView down;

    /**
     * The list copy from the intent; index is the position that show last displayed and the base
     * for up and down.
     */
    private List<LanclassVoteQuestionVO> list;
    private int index;

    public static void enterIn(Activity activity, LanclassVoteQuestionVO model, List<LanclassVoteQuestionVO> list) {
        Intent intent = new Intent(activity, SingleAnalyzeActivity.class);
        Bundle bundle = new Bundle();
        // The tapped question is found here, where it is still the same object as the list's entry.
        bundle.putInt("index", Math.max(0, list.indexOf(model)));
        // A question that is not found gives -1, which Math.max above turns into 0, the first
        // question. The list is copied into an ArrayList so the bundle gets a Serializable list.
        bundle.putSerializable("list", (Serializable) new ArrayList<>(list));
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_analyze);
        CommonStyle.fullScreen(getActivity());
    }

    @Override
    protected void setOnClickListener() {
        up.setOnClickListener(this);
        down.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.up:
                if (index > 0) show(index - 1);
                break;
            case R.id.down:
                // At the ends the buttons do nothing: with 5 questions, down from index 4 is
                // ignored, as is up from index 0.
                if (index < list.size() - 1) show(index + 1);
                break;
        }
    }

    @Override
    protected void initView() {
        showTopBack();
        showTopTitle("单题分析");
        list = (List<LanclassVoteQuestionVO>) getIntent().getSerializableExtra("list");
        // Defaults to the first question if no index came in.
        show(getIntent().getIntExtra("index", 0));
    }

    private void show(int i) {
        index = i;
        LanclassVoteQuestionVO question = list.get(i);
        // The position shown is 1-based: index 2 of 5 shows 第3题/共5题.
        StringUtil.setTextForView(number, "第" + (i + 1) + "题/共" + list.size() + "题");
        // Types 1, 3 and 4 get a label; any other type leaves the label of the previously shown
        // question.
        switch (question.getType()) {
            case 1:
                StringUtil.setTextForView(type, "判断题");
                break;
            case 3:
                StringUtil.setTextForView(type, "单选题");
                break;
            case 4:
                StringUtil.setTextForView(type, "多选题");
                break;
        }
        StringUtil.setTextForView(stem, question.getQuestionStem());
        // A new adapter is set for each question, built from that question's option list and the
        // question itself.
        list_view.setAdapter(new WjDtAdapter(this, question.getLanclassVoteQueItemVOList(), question));
    }

    @Override
    protected void reload() {
    }
}
