/*
 * Lists a lesson's tasks as rows with a type-tagged title and a running or ended badge, and turns
 * a row tap into the launch of a task screen. getView builds each row from type() and the task
 * state. target() picks the activity class from the same type() result plus the sign type and the
 * completion flag. The chosen screen is started for a result with request code 9001 and the whole
 * task as the "info" extra, so the result comes back to the hosting activity's onActivityResult.
 */
package com.code.education.business.center.fragment.student.Classroom.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassInfoVO;
import com.code.education.business.bean.LanclassTask;
import com.code.education.business.center.fragment.student.Classroom.brainstorming.StuBrainStormingDetailActivity;
import com.code.education.business.center.fragment.student.Classroom.discuss.StuDiscussionActivity;
import com.code.education.business.center.fragment.student.Classroom.exam.StuExamDetailActivity;
import com.code.education.business.center.fragment.student.Classroom.exam.StuExamReportActivity;
import com.code.education.business.center.fragment.student.Classroom.putQuestion.StuPutQuestionDetailActivity;
import com.code.education.business.center.fragment.student.Classroom.putQuestion.StuRushAnswerActivity;
import com.code.education.business.center.fragment.student.Classroom.questionnaireInvestigation.QuestionnaireInvestigationDetailActivity;
import com.code.education.business.center.fragment.student.Classroom.questionnaireInvestigation.QuestionnaireInvestigationResultActivity;
import com.code.education.business.center.fragment.student.Classroom.signIn.StuClickSignInActivity;
import com.code.education.business.center.fragment.student.Classroom.signIn.StuReleaseDrawSignInActivity;
import com.code.education.business.center.fragment.student.Classroom.vote.StuVoteDetailActivity;
import com.code.education.business.center.fragment.student.Classroom.vote.StuVoteResultActivity;
import com.code.education.frame.utils.StringUtil;

import java.util.List;

/**
 * The running tasks of a lesson. A row opens the task's own screen with the task under "info":
 * task type 1 sign-in (sign type 1 by tap, else by gesture), 2 discussion, 3 brainstorm,
 * 4 question, 5 rush answer, 6 test, 7 vote, 8 questionnaire. A test, vote or questionnaire the
 * student has completed opens its result.
 */
public class StuClassroomDetailListAdapter extends BaseAdapter {

    /**
     * Indexed by task type: slot 0 is the fallback for unknown types and holds an empty label, and
     * slots 1 to 8 follow the task types listed above.
     */
    private static final String[] TYPES = {"", "签到", "文本交流", "头脑风暴", "提问", "抢答", "随堂测验", "投票", "问卷调查"};

    private Activity context;
    private List<LanclassTask> list;
    private LanclassInfoVO model;

    public StuClassroomDetailListAdapter(Activity context, List<LanclassTask> list, LanclassInfoVO model) {
        this.context = context;
        this.list = list;
        this.model = model;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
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

    /**
     * Clamps the task type into the TYPES range, so TYPES[type(task)] can never go out of bounds
     * and target() falls to its default. A null type, 0, a negative value or anything 9 and above
     * becomes 0; for example a type of 12 yields 0 and the row gets no prefix.
     */
    private static int type(LanclassTask task) {
        int type = task.getTaskType() != null ? task.getTaskType().intValue() : 0;
        return type > 0 && type < TYPES.length ? type : 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A recycled row is reused as it is, and every field and the click listener are set
            // again below, so nothing from the previous task stays.
            view = LayoutInflater.from(context).inflate(R.layout.vote_list_item_stu, parent, false);
        }
        final LanclassTask task = list.get(position);
        String type = TYPES[type(task)];
        // The title becomes "[label] title". A null title adds nothing, and an unknown type leaves
        // only the plain title with no bracketed prefix.
        StringUtil.setTextForView((TextView) view.findViewById(R.id.title),
                (type.length() > 0 ? "[" + type + "] " : "") + (task.getTaskTitle() != null ? task.getTaskTitle() : ""));
        // Only state 2 counts as running; null or any other state shows the ended text and its
        // background.
        boolean running = task.getTaskState() != null && task.getTaskState().intValue() == 2;
        ((TextView) view.findViewById(R.id.state)).setText(running ? "进行中" : "已结束");
        ((LinearLayout) view.findViewById(R.id.layout_state)).setBackgroundColor(Color.parseColor(running ? "#5a74e3" : "#cccccc"));
        // A new listener is made on each bind and captures this row's task, so a recycled view
        // never opens the task it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Class<?> target = target(task);
                // Unknown types yield no target, and the tap then does nothing.
                if (target != null) {
                    Intent intent = new Intent(context, target);
                    intent.putExtra("info", task);
                    // The task is passed whole as an extra, so LanclassTask must be Serializable
                    // or Parcelable for putExtra to accept it; 9001 is the request code the host
                    // sees in onActivityResult.
                    context.startActivityForResult(intent, 9001);
                }
            }
        });
        return view;
    }

    private static Class<?> target(LanclassTask task) {
        // A null completion flag counts as not done, so the task's working screen opens rather
        // than its result screen.
        boolean done = task.getComplete() != null && task.getComplete();
        switch (type(task)) {
            case 1:
                // Sign type 1 opens tap sign-in; a null or any other sign type opens the gesture
                // screen.
                return task.getSignType() != null && task.getSignType().intValue() == 1
                        ? StuClickSignInActivity.class : StuReleaseDrawSignInActivity.class;
            case 2:
                return StuDiscussionActivity.class;
            case 3:
                return StuBrainStormingDetailActivity.class;
            case 4:
                return StuPutQuestionDetailActivity.class;
            case 5:
                return StuRushAnswerActivity.class;
            case 6:
                return done ? StuExamReportActivity.class : StuExamDetailActivity.class;
            case 7:
                return done ? StuVoteResultActivity.class : StuVoteDetailActivity.class;
            case 8:
                return done ? QuestionnaireInvestigationResultActivity.class : QuestionnaireInvestigationDetailActivity.class;
            default:
                return null;
        }
    }
}
