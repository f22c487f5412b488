/*
 * Builds a vote of one question and sends it as a vote task. The radio group sets type, and the
 * option editor is shown only for the free-choice types. add_choose appends blank rows to list,
 * which ChooseBoxAdapter shows. Save and submit both run checkInfo with a different state.
 * checkInfo checks the title, the content and the options in that order. It turns the options into
 * coded items, wraps them in a single question and hands that to the inherited saveTask.
 */
package com.code.education.business.center.fragment.teacher.Classroom.vote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.AppAddOption;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.LanclassVoteQueItemVO;
import com.code.education.business.bean.LanclassVoteQuestionVO;
import com.code.education.business.center.fragment.teacher.Classroom.questionsurvey.AddQuestionSurvey2Activity;
import com.code.education.business.center.fragment.teacher.Classroom.questionsurvey.VoteTaskActivity;
import com.code.education.business.center.fragment.teacher.Classroom.vote.adapter.ChooseBoxAdapter;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 新建投票: one question of type 1 正确与错误, 2 赞成与反对, 3 单选 or 4 多选. Types 1 and 2 get
 * their two fixed options (A, B); types 3 and 4 take 2 to 8 options typed by the teacher. Saved
 * (state 1) or started (state 2) as a vote task of type 1.
 */
public class AddVoteActivity extends VoteTaskActivity {
    @InjectView(id = R.id.vote_type)
    private RadioGroup vote_type;
    @InjectView(id = R.id.content)
    private EditText content;
    @InjectView(id = R.id.option_layout)
    private LinearLayout option_layout;
    @InjectView(id = R.id.list_view)
    public ListView listView;
    @InjectView(id = R.id.add_choose)
    private LinearLayout add_choose;
    @InjectView(id = R.id.save)
    private TextView save;
    @InjectView(id = R.id.submit)
    private TextView submit;

    /**
     * Each position gets an index code from this string, so the first option is A and the eighth
     * is H. The cap of 8 in onSingleClick keeps charAt(i) inside these eight letters.
     */
    private static final String INDEX_CODES = "ABCDEFGH";
    /**
     * The same instance is handed to ChooseBoxAdapter in initView. add_choose appends to it, and
     * checkInfo reads the typed text back from it.
     */
    private List<AppAddOption> list = new ArrayList<>();
    private ChooseBoxAdapter adapter;
    /**
     * Incremented on every add and never reset here, so it counts how many rows were added in
     * total, not where a row sits.
     */
    private int optionIndex = 0;
    /**
     * The default of 1 matches the type_1 button that initView checks.
     */
    private byte type = 1;

    public static void enterIn(Activity activity, LanclassInfo model) {
        Intent intent = new Intent(activity, AddVoteActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9001);
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        AddQuestionSurvey2Activity.setListViewHeightBasedOnChildren(listView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vote);
        CommonStyle.fullScreen(getActivity());
    }

    @Override
    protected void setOnClickListener() {
        add_choose.setOnClickListener(this);
        save.setOnClickListener(this);
        submit.setOnClickListener(this);
        vote_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.type_1: type = 1; break;
                    case R.id.type_2: type = 2; break;
                    case R.id.type_3: type = 3; break;
                    case R.id.type_4: type = 4; break;
                }
                // Types 1 and 2 use fixed words, so the option editor is hidden for them. Hiding
                // it does not clear list; checkInfo simply ignores list when type is 1 or 2.
                option_layout.setVisibility(type > 2 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.add_choose:
                // The limit of 8 matches the length of INDEX_CODES. Without it, a ninth option
                // would index past "H" in checkInfo.
                if (list.size() == 8) {
                    CommonToast.commonToast(this, "最多只能添加8个选项");
                    return;
                }
                // A new row starts with empty content. checkInfo rejects the vote until every row
                // has text.
                list.add(new AppAddOption(optionIndex, ""));
                optionIndex++;
                adapter.notifyDataSetChanged();
                // The height is recomputed from the rows after each add, so the list shows every
                // row.
                setListViewHeightBasedOnChildren(listView);
                break;
            case R.id.save:
                // State 1 saves the vote and state 2 starts it, as described in the class comment.
                checkInfo((byte) 1);
                break;
            case R.id.submit:
                checkInfo((byte) 2);
                break;
        }
    }

    @Override
    protected void initView() {
        // Read from the "model" extra that enterIn puts in the bundle.
        model = (LanclassInfo) getIntent().getSerializableExtra("model");
        showTopBackRefresh();
        showTopTitle("新建投票");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        // The default title is the current time in the pattern "yyyy年MM月dd日 HH:mm" followed by
        // "的投票". The teacher may edit it.
        StringUtil.setTextForView(title, sdf.format(new Date()) + "的投票");
        adapter = new ChooseBoxAdapter(this, list);
        listView.setAdapter(adapter);
        vote_type.check(R.id.type_1);
    }

    @Override
    protected void reload() {
    }

    /**
     * Each check that fails shows a toast and returns before anything is built, so saveTask runs
     * only for a complete vote.
     */
    private void checkInfo(byte state) {
        if (StringUtil.isNull(title.getText().toString().trim())) {
            CommonToast.commonToast(this, "请输入标题");
            return;
        }
        if (StringUtil.isNull(content.getText().toString().trim())) {
            CommonToast.commonToast(this, "请输入投票内容");
            return;
        }
        List<String> options;
        if (type == 1) {
            options = Arrays.asList("正确", "错误");
        } else if (type == 2) {
            options = Arrays.asList("赞成", "反对");
        } else {
            // A row with blank text stops the whole save; such rows are not skipped.
            options = new ArrayList<>();
            for (AppAddOption option : list) {
                if (StringUtil.isNull(option.getOption_content())) {
                    CommonToast.commonToast(this, "还有选项未设置内容");
                    return;
                }
                options.add(option.getOption_content());
            }
            // Also catches an empty list. For example, type 3 with a single filled row reaches
            // here with size 1 and is refused.
            if (options.size() < 2) {
                CommonToast.commonToast(this, "最少添加2个选项");
                return;
            }
        }
        List<LanclassVoteQueItemVO> items = new ArrayList<>();
        // For example, type 3 with rows "x", "y" and "z" gives the codes A, B and C. Type 1 gives
        // two items whose code and content are both "正确" and "错误".
        for (int i = 0; i < options.size(); i++) {
            LanclassVoteQueItemVO item = new LanclassVoteQueItemVO();
            // A right/wrong or agree/oppose option is coded by its word, as the result screens match it.
            item.setIndexCode(type <= 2 ? options.get(i) : String.valueOf(INDEX_CODES.charAt(i)));
            item.setContent(options.get(i));
            items.add(item);
        }
        LanclassVoteQuestionVO question = new LanclassVoteQuestionVO();
        question.setQuestionStem(content.getText().toString().trim());
        question.setType(type);
        question.setLanclassVoteQueItemVOList(items);
        List<LanclassVoteQuestionVO> questions = new ArrayList<>();
        questions.add(question);
        // Task type 1 marks this as a vote task. The list always holds exactly one question.
        saveTask(null, state, (byte) 1, questions, BaseUrl.TEACHER_CREATED_VOTETASK);
    }
}
