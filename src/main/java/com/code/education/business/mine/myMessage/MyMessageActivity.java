/*
 * Shows, for each of four kinds of pushed message stored locally through LitePal, how many the
 * current account hasn't read, and opens that kind's list when its row is tapped. Counting runs in
 * reload, which onResume calls, so the numbers are fresh each time the screen comes back to the
 * front, for instance after a list has been read.
 */
package com.code.education.business.mine.myMessage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.getui.PushModel;
import com.code.education.frame.utils.CommonStyle;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * 我的消息: one row per kind of pushed message (class notices, course notices, homework and
 * exam reminders) with its unread count; a row opens that kind's list.
 */
public class MyMessageActivity extends BaseActivity {
    @InjectView(id = R.id.btn_back)
    private ImageButton btn_back;
    @InjectView(id = R.id.class_notice)
    private RelativeLayout class_notice;
    @InjectView(id = R.id.course_notice)
    private RelativeLayout course_notice;
    @InjectView(id = R.id.work_remind)
    private RelativeLayout work_remind;
    @InjectView(id = R.id.exam_remind)
    private RelativeLayout exam_remind;
    @InjectView(id = R.id.class_notice_count)
    private TextView class_notice_count;
    @InjectView(id = R.id.course_notice_count)
    private TextView course_notice_count;
    @InjectView(id = R.id.work_remind_count)
    private TextView work_remind_count;
    @InjectView(id = R.id.exam_remind_count)
    private TextView exam_remind_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_my_message);
    }

    @Override
    protected void initView() {
        showTopTitle("我的消息");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounting on every resume picks up messages marked read in a list screen or pushed
        // while this screen was hidden.
        reload();
    }

    @Override
    protected void setOnClickListener() {
        // Each row and the back button send their clicks to onSingleClick, which switches on the
        // view id.
        btn_back.setOnClickListener(this);
        class_notice.setOnClickListener(this);
        course_notice.setOnClickListener(this);
        work_remind.setOnClickListener(this);
        exam_remind.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finishWithNeedRefresh();
                break;
            case R.id.class_notice:
                openActivity(MyClassNoticeActivity.class);
                break;
            case R.id.course_notice:
                openActivity(MyCourseNoticeActivity.class);
                break;
            case R.id.work_remind:
                openActivity(MyWorkRemindActivity.class);
                break;
            case R.id.exam_remind:
                openActivity(MyExamRemindActivity.class);
                break;
        }
    }

    /**
     * Counts the unread messages of each kind, as the lists select them (type 1, 2, 3 and 5 of
     * the stored account).
     */
    @Override
    protected void reload() {
        showCount(class_notice_count, "1");
        showCount(course_notice_count, "2");
        showCount(work_remind_count, "3");
        showCount(exam_remind_count, "5");
    }

    private void showCount(TextView view, String type) {
        // Loads every stored message of this type for the current account, read or not; the loop
        // below counts the unread ones in memory.
        List<PushModel> list = DataSupport.where("type = ? and account = ?", type,
                WorkApplication.getmSpUtil().getAccount()).find(PushModel.class);
        int unread = 0;
        for (PushModel model : list) {
            if (!model.isRead()) {
                unread++;
            }
        }
        // E.g. three unread gives "3条未读"; with none the label is blanked instead of showing zero,
        // which also clears a count left from an earlier resume.
        view.setText(unread > 0 ? unread + "条未读" : "");
    }
}
