/*
 * Collects a survey's questions in a list shown through TitleListAdapter and sends them with the
 * title through saveTask. Each add button opens the question editor with a type code of 1, 2 or 3,
 * and onActivityResult appends the question it returns. Save and submit both require a title and
 * at least one question. isEdit and taskId stay false and null here, so the create URL is used; a
 * subclass can override both.
 */
package com.code.education.business.center.fragment.teacher.Classroom.questionsurvey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.LanclassVoteQuestionVO;
import com.code.education.business.center.fragment.teacher.Classroom.questionsurvey.adapter.TitleListAdapter;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 新建问卷: a title and a list of questions (single, multiple, true/false), each made in
 * AddQuestionSurvey2Activity, which answers 201907 with the question as "vo". The survey is saved
 * (state 1) or started (state 2) as a vote task of type 2.
 */
public class AddQuestionSurveyActivity extends VoteTaskActivity {
    /**
     * The result code, not the request code, is how onActivityResult recognizes a returned
     * question.
     */
    private static final int RETURN_CODE = 201907;

    @InjectView(id = R.id.list_view)
    private ListView list_view;
    @InjectView(id = R.id.add_single)
    private TextView add_single;
    @InjectView(id = R.id.add_multiple)
    private TextView add_multiple;
    @InjectView(id = R.id.add_judge)
    private TextView add_judge;
    @InjectView(id = R.id.save)
    private TextView save;
    @InjectView(id = R.id.submit)
    private TextView submit;

    /**
     * The adapter is built over this same list, so adding to it and then notifying the adapter is
     * what updates the screen.
     */
    protected List<LanclassVoteQuestionVO> list = new ArrayList<>();
    protected TitleListAdapter adapter;

    public static void enterIn(Activity activity, LanclassInfo model) {
        Intent intent = new Intent(activity, AddQuestionSurveyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_question_survey);
        CommonStyle.fullScreen(getActivity());
    }

    @Override
    protected void setOnClickListener() {
        add_single.setOnClickListener(this);
        add_multiple.setOnClickListener(this);
        add_judge.setOnClickListener(this);
        save.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.add_single:
                // isEdit is also passed on to the question editor.
                AddQuestionSurvey2Activity.enterIn(this, 1, isEdit());
                break;
            case R.id.add_multiple:
                AddQuestionSurvey2Activity.enterIn(this, 2, isEdit());
                break;
            case R.id.add_judge:
                AddQuestionSurvey2Activity.enterIn(this, 3, isEdit());
                break;
            case R.id.save:
                checkInfo((byte) 1);
                break;
            case R.id.submit:
                checkInfo((byte) 2);
                break;
        }
    }

    @Override
    protected void initView() {
        // The class is read under "model"; saveTask needs it for lanclassId.
        model = (LanclassInfo) getIntent().getSerializableExtra("model");
        showTopBackRefresh();
        showTopTitle("新建问卷");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        StringUtil.setTextForView(title, sdf.format(new Date()) + "的问卷");
        initAdapter();
    }

    protected void initAdapter() {
        adapter = new TitleListAdapter(this, list, model);
        list_view.setAdapter(adapter);
    }

    protected boolean isEdit() {
        return false;
    }

    /** The task id for an edit, null for a new survey. */
    protected Long taskId() {
        return null;
    }

    @Override
    protected void reload() {
    }

    private void checkInfo(byte state) {
        if (StringUtil.isNull(title.getText().toString().trim())) {
            CommonToast.commonToast(this, "请输入标题");
            return;
        }
        // An empty list stops both saving and starting.
        if (list.size() == 0) {
            CommonToast.commonToast(this, "请添加题目");
            return;
        }
        // Surveys are vote tasks of type 2 (votes are type 1).
        saveTask(taskId(), state, (byte) 2, list, isEdit() ? BaseUrl.TEACHER_EDITVOTE_TASK : BaseUrl.TEACHER_CREATED_VOTETASK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any answer with this result code appends the returned question at the end of the list;
        // other results, cancels included, change nothing.
        if (resultCode == RETURN_CODE && data != null) {
            list.add((LanclassVoteQuestionVO) data.getSerializableExtra("vo"));
            adapter.notifyDataSetChanged();
        }
    }
}
