/*
 * Acts as a hub for one classroom session. It reads the LanclassInfo passed as "info", uses its
 * name as the screen title, and on a tap forwards the same record to one of eight sub-screens:
 * sign-in, discussion, think, question, picture, test, vote or questionnaire survey. No network
 * calls are made here; every sub-screen receives the record through its own enterIn.
 */
package com.code.education.business.center.fragment.teacher.Classroom;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.code.education.R;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.center.fragment.teacher.Classroom.discuss.DiscussActivity;
import com.code.education.business.center.fragment.teacher.Classroom.picture.PictureActivity;
import com.code.education.business.center.fragment.teacher.Classroom.question.QuestionActivity;
import com.code.education.business.center.fragment.teacher.Classroom.questionsurvey.QuestionSurveyListActivity;
import com.code.education.business.center.fragment.teacher.Classroom.signIn.SignInActivity;
import com.code.education.business.center.fragment.teacher.Classroom.test.TestActivity;
import com.code.education.business.center.fragment.teacher.Classroom.think.ThinkActivity;
import com.code.education.business.center.fragment.teacher.Classroom.vote.VoteActivity;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.utils.CommonStyle;

/**
 * @describe 课堂教学详情
 */
public class ClassroomDetailActivity extends BaseActivity {
    
    private Context context;
    @InjectView(id = R.id.sign_in)
    private LinearLayout sign_in;// 签到按钮
    @InjectView(id = R.id.discuss)
    private LinearLayout discuss;// 讨论按钮
    @InjectView(id = R.id.think)
    private LinearLayout think;
    @InjectView(id = R.id.question)
    private LinearLayout question;// 提问按钮
    @InjectView(id = R.id.picture)
    private LinearLayout picture;// 选图按钮
    @InjectView(id = R.id.test)
    private LinearLayout test;// 测试按钮
    @InjectView(id = R.id.vote)
    private LinearLayout vote;// 投票按钮
    @InjectView(id = R.id.survey)
    private LinearLayout survey;// 问卷按钮
    
    /**
     * Set in initView and passed unchanged to every sub-screen, so the click handlers depend on
     * initView having run first.
     */
    private LanclassInfo info;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classroom_detail);
        CommonStyle.fullScreen(getActivity());
    }

    @Override
    protected void setOnClickListener() {
        // Each of the eight entry tiles sends its taps to onSingleClick.
        sign_in.setOnClickListener(this);
        discuss.setOnClickListener(this);
        think.setOnClickListener(this);
        question.setOnClickListener(this);
        picture.setOnClickListener(this);
        test.setOnClickListener(this);
        vote.setOnClickListener(this);
        survey.setOnClickListener(this);

    }

    @Override
    public void onSingleClick(View v) {
        // Each case passes this activity and the current info to the target screen's enterIn.
        switch (v.getId()) {
        case R.id.discuss:
            DiscussActivity.enterIn(this, info);
            break;
        case R.id.picture:
        	PictureActivity.enterIn(this, info);
        	break;
        case R.id.question:
            QuestionActivity.enterIn(this, info);
            break;
        case R.id.sign_in:
            SignInActivity.enterIn(this, info);
            break;
        case R.id.survey:
            QuestionSurveyListActivity.enterIn(this, info);
            break;
        case R.id.test:
            TestActivity.enterIn(this, info);
            break;
        case R.id.think:
            ThinkActivity.enterIn(this, info);
            break;
        case R.id.vote:
            VoteActivity.enterIn(this, info);
            break;
        default:
            break;
        }
    }

    @Override
    protected void initView() {
    	showTopBackRefresh();
        // info must be present: getName is called on it right away. Both callers in this package
        // put an "info" extra.
        info = (LanclassInfo) getIntent().getSerializableExtra("info");
        showTopTitle(info.getName());
    }

	@Override
	protected void reload() {
		
	}
}
