/*
 * Shows a pull-to-refresh list of tests that a teacher can tag, plus a bottom dialog for choosing
 * a publish window and student visibility for the tagged tests. initView binds the adapter to
 * jobList, and getPublishJobList adds four fixed tests to it on each call. Pulling down clears and
 * refills the list; pulling up appends another four. The three buttons tag every row, collect the
 * tagged rows and open the dialog, or untag every row. Picked dates come back through pickOk,
 * which uses whichone (set by the tapped time field) to decide which label and string to fill.
 */
package com.code.education.business.center.fragment.teacher.exercise;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.bean.Test;
import com.code.education.business.center.fragment.teacher.exercise.adapter.PubExerciseListAdapter;
import com.code.education.business.center.fragment.teacher.zuoye.PubJobListActivity;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.freshlibrary.PullToRefreshBase;
import com.code.education.frame.freshlibrary.PullToRefreshListView;
import com.code.education.frame.utils.DateUtils;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.DateTimePickDialogUtil;
import com.code.education.frame.widget.DateTimePickListener;
import com.code.education.frame.widget.MyPullToRefreshListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements DateTimePickListener so the date-time pickers opened from the dialog can hand their
 * result back through pickOk.
 */
public class PubExerciseListActivity extends BaseActivity implements DateTimePickListener {
    @InjectView(id = R.id.lv)
    private PullToRefreshListView lv;

    @InjectView(id = R.id.btn_all)
    private TextView btn_all;
    @InjectView(id = R.id.btn_fan)
    private TextView btn_fan;
    @InjectView(id = R.id.btn_cancle)
    private TextView btn_cancle;
    private PubExerciseListAdapter publishExamListAdapter;

    /**
     * Rebuilt from the tagged rows of jobList each time btn_fan is pressed.
     */
    List<Test> checkedList = new ArrayList<Test>();
    private int startPage;
    /**
     * Shared by reference with the adapter, so every change to it must be followed by
     * notifyDataSetChanged for the list to redraw.
     */
    private List<Test> jobList = new ArrayList<Test>();

    private int myYear;
    private AlertDialog.Builder builder;
    private View view;
    /**
     * Stays null until the switch is toggled, then holds 1 for visible to students and 0 for
     * hidden.
     */
    private Byte oneKeyNobother;

    /**
     * These injected labels are replaced by the dialog's own labels when the dialog opens, so
     * pickOk later writes into the dialog rather than the activity layout.
     */
    @InjectView(id = R.id.startTime)
    private TextView startTime;
    @InjectView(id = R.id.endTime)
    private TextView endTime;
    private int month;
    private int day;
    /**
     * Holds R.id.startTime or R.id.endTime, whichever field opened the picker last, so pickOk
     * knows where the result belongs.
     */
    private int whichone;
    private String formatDate = "yyyy-MM-dd HH:mm";
    /**
     * Uses the same pattern as formatDate; inputTimeEndStr parses and formats with it, so its
     * input must match yyyy-MM-dd HH:mm.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Stay empty until the picker returns a value, even though the dialog labels already show
     * default times.
     */
    private String strBeginTime = "";
    private String strEndTime = "";

    /**
     * Starts this screen for a result with request code 9001 and passes the class under the
     * "model" key, so the caller's onActivityResult must match on 9001.
     */
    public static void enterIn(Activity context, TeachingClassVO model) {
        Intent intent = new Intent(context, PubExerciseListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        context.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pub_exercise_list);
    }

    @Override
    protected void setOnClickListener() {
        // Clicks on all three buttons are routed to onSingleClick, which branches on the view id.
        btn_all.setOnClickListener(this);
        btn_fan.setOnClickListener(this);
        btn_cancle.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        int i;
        switch (v.getId()) {
            // Tags every row so the adapter draws them all as selected.
            case R.id.btn_all:
                for (i = 0; i < jobList.size(); i++) {
                    if (!jobList.get(i).isTag()) {
                        jobList.get(i).setTag(true);
                    }
                }
                publishExamListAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_fan:
                // Cleared first so that pressing the button again does not add the same tests
                // twice.
                if (checkedList != null) {
                    checkedList.clear();
                }
                for (i = 0; i < jobList.size(); i++) {
                    if (jobList.get(i).isTag()) {
                        checkedList.add(jobList.get(i));
                    }
                }
                StringBuilder message = new StringBuilder();
                for (i = 0; i < checkedList.size(); i++) {
                    message.append(checkedList.get(i).getPus_job_name());
                }
                // The dialog opens only when at least one row is tagged; otherwise a toast says no
                // paper has been chosen.
                if (checkedList != null && checkedList.size() > 0) {
                    builder = new AlertDialog.Builder(this.getActivity(), R.style.BottomDialog);
                    view = LayoutInflater.from(PubExerciseListActivity.this).inflate(R.layout.bottom_dialog, null);
                    builder.setView(view);
                    builder.create();
                    AlertDialog dialog = builder.show();

                    // Window attributes are changed after show() so the dialog sits at the bottom,
                    // spans the full width, and has a transparent background.
                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    dialog.getWindow().setAttributes(lp);
                    dialog.getWindow().setGravity(Gravity.BOTTOM);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                    // Points the startTime and endTime fields at the dialog's labels, which is
                    // what lets pickOk update the open dialog.
                    startTime = (TextView) view.findViewById(R.id.startTime);
                    startTime.setText(DateUtils.formatMinute(new Date()));
                    endTime = (TextView) view.findViewById(R.id.endTime);
                    // Example: a start of 2000-01-01 10:30 gives an end label of 2000-01-01 11:30.
                    inputTimeEndStr(DateUtils.formatMinute(new Date()), endTime);//初始结束时间为开始往后一个小时
                    Switch switch1 = (Switch) view.findViewById(R.id.bother_btn);
                    TextView save = (TextView) view.findViewById(R.id.save);

                    startTime.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            whichone = R.id.startTime;
                            // The light device-default theme is set before the picker is built
                            // with this activity as its context, so the picker dialog uses that
                            // theme.
                            setTheme(android.R.style.Theme_DeviceDefault_Light);
                            // The picker always starts at the current time, not at the time
                            // already shown in the label.
                            String Time = new SimpleDateFormat(formatDate).format(new java.util.Date());
                            DateTimePickDialogUtil dateTimePicker = new DateTimePickDialogUtil(PubExerciseListActivity.this, Time);
                            dateTimePicker.setListener(PubExerciseListActivity.this);
                            dateTimePicker.dateTimePicKDialog(true, true);
                        }
                    });

                    endTime.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            whichone = R.id.endTime;
                            setTheme(android.R.style.Theme_DeviceDefault_Light);
                            String Time = new SimpleDateFormat(formatDate).format(new java.util.Date());
                            DateTimePickDialogUtil dateTimePicker = new DateTimePickDialogUtil(PubExerciseListActivity.this, Time);
                            dateTimePicker.setListener(PubExerciseListActivity.this);
                            dateTimePicker.dateTimePicKDialog(true, true);
                        }
                    });

                    switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Each toggle shows a toast and records the visibility flag that save
                            // reports.
                            if (isChecked) {
                                CommonToast.commonToast(PubExerciseListActivity.this, "对学生可见");
                                oneKeyNobother = (byte) 1;
                            } else {
                                CommonToast.commonToast(PubExerciseListActivity.this, "对学生不可见");
                                oneKeyNobother = (byte) 0;
                            }
                        }
                    });
                    save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The toast joins the picked begin time, end time and flag; if the
                            // switch was never touched, the flag is shown as 0.
                            if (oneKeyNobother != null) {
                                CommonToast.commonToast(PubExerciseListActivity.this, strBeginTime + strEndTime + oneKeyNobother);
                            } else {
                                CommonToast.commonToast(PubExerciseListActivity.this, strBeginTime + strEndTime + 0);
                            }
                        }
                    });
                } else {
                    CommonToast.commonToast(PubExerciseListActivity.this, "还未选择试卷");
                }
                break;
            case R.id.btn_cancle:
                // Untags every row, which undoes btn_all and any single selections.
                for (i = 0; i < jobList.size(); i++) {
                    if (jobList.get(i).isTag()) {
                        jobList.get(i).setTag(false);
                    }
                }
                publishExamListAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void initView() {
        showTopBack();
        showTopTitle("发布考试");
        setPushJobListAdapter();
    }

    @Override
    protected void reload() {
        // jobList is cleared before refilling, so a pull-down replaces the rows instead of
        // appending to them.
        startPage = 1;
        jobList.clear();
        getPublishJobList();
    }

    public void setPushJobListAdapter() {
        publishExamListAdapter = new PubExerciseListAdapter(this, jobList);
        lv.setAdapter(publishExamListAdapter);
        // BOTH turns on both the pull-down and pull-up gestures handled by the listener below.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getPublishJobList();
            }
        });
        // Fills the list once on first display.
        getPublishJobList();
    }

    private void getPublishJobList() {
        //模拟功能
        List<Test> tests = new ArrayList<Test>();
        tests.add(new Test("血糖01", new Date(), false, 45));
        tests.add(new Test("血糖02", new Date(), false, 60));
        tests.add(new Test("血糖03", new Date(), false, 25));
        tests.add(new Test("血糖04", new Date(), false, 90));
        // Appends, so each pull-up adds four more rows.
        jobList.addAll(tests);
        try {
            if (publishExamListAdapter != null) {
                publishExamListAdapter.notifyDataSetChanged();
            }
            // Ends the refresh animation after 1000 ms instead of immediately.
            lv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv.onRefreshComplete();
                }
            }, 1000);
            // False is passed as the has-more flag; SubmittedListActivity passes the server's
            // hasNextPage in the same position.
            MyPullToRefreshListView.loadMore(lv, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes into textView the time one hour after nowStr, formatted with df.
     */
    public void inputTimeEndStr(String nowStr, TextView textView) {
        Date date = null;
        try {
            date = df.parse(nowStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int nowHour = calendar.get(calendar.HOUR_OF_DAY);
            // Calendar is lenient by default, so an hour of 24 rolls over. For example, 2000-01-01
            // 23:15 becomes 2000-01-02 00:15.
            calendar.set(calendar.HOUR_OF_DAY, (nowHour + 1));
            if (calendar.get(calendar.HOUR_OF_DAY) >= 24) {
                calendar.add(calendar.DAY_OF_MONTH, 1);
                textView.setText(df.format(calendar.getTime()));
            } else {
                textView.setText(df.format(calendar.getTime()));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 接口回调 控件赋值
     *
     * @param beginTime
     */
    @Override
    public void pickOk(String beginTime) {
        // Any other value of whichone, including its initial 0, is ignored.
        switch (whichone) {
            case R.id.startTime:
                startTime.setText(beginTime);
                strBeginTime = beginTime;
                break;
            case R.id.endTime:
                endTime.setText(beginTime);
                strEndTime = beginTime;
                break;
        }
    }
}
