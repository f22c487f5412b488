/*
 * Lists papers waiting to be published for one teaching class, fetched page by page from the
 * wait-to-publish endpoint into PublishExamListAdapter, and keeps start and end time fields fed by
 * a date-time picker. Paging follows the same pattern as the exam list: pull-down or a tap on the
 * no-data view resets startPage to 1 and reloads, pull-up fetches the next page, and each
 * successful response advances startPage. Unlike that list, an empty page or a server failure
 * swaps in the no-data view only when nothing has been loaded yet. pickOk fills the start or end
 * field depending on whichone, and inputTimeEndStr derives an end time one hour after a given
 * start.
 */
package com.code.education.business.center.fragment.teacher.exam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.PaperInfoVO;
import com.code.education.business.bean.PaperInfoVOResult;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.center.fragment.teacher.exam.adapter.PublishExamListAdapter;
import com.code.education.frame.RequestDemo;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.freshlibrary.PullToRefreshBase;
import com.code.education.frame.freshlibrary.PullToRefreshListView;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.DateTimePickListener;
import com.code.education.frame.widget.MyPullToRefreshListView;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 老师发布考试列表
 */
public class PubExamListActivity extends BaseActivity implements DateTimePickListener {

    @InjectView(id = R.id.lv)
    private PullToRefreshListView lv;
    /**
     * Shown in place of the list when nothing is loaded. Its click listener makes it a retry that
     * reloads from page 1.
     */
    @InjectView(id = R.id.will_notata)
    private LinearLayout will_notata;
    @InjectView(id = R.id.startTime)
    private TextView startTime;
    @InjectView(id = R.id.endTime)
    private TextView endTime;

    private PublishExamListAdapter publishExamListAdapter;

    List<PaperInfoVO> checkedList = new ArrayList<PaperInfoVO>();

    /**
     * Backing list shared with the adapter. It is cleared only by a successful page-1 response and
     * is otherwise appended to.
     */
    private List<PaperInfoVO> jobList = new ArrayList<PaperInfoVO>();

    /**
     * Next page to request. Reload and the no-data click reset it to 1, and every successful
     * response increments it.
     */
    private int startPage = 1;
    /**
     * View id that pickOk compares against R.id.startTime and R.id.endTime to decide which field
     * receives a picked time.
     */
    private int whichone;
    private TeachingClassVO model;

    private View view;
    private AlertDialog customAlert;
    private AlertDialog.Builder builder;
    private Byte oneKeyNobother;
    private String formatDate = "yyyy-MM-dd HH:mm";
    /**
     * Used by inputTimeEndStr for both parsing and formatting, so its input and its output follow
     * the pattern yyyy-MM-dd HH:mm.
     */
    SimpleDateFormat df = new SimpleDateFormat(formatDate);
    /**
     * Hold the last start and end times received by pickOk as the picked strings. Both are empty
     * until a pick happens.
     */
    private String strBeginTime = "";
    private String strEndTime = "";

    private int myYear;
    private int month;
    private int day;

    /**
     * Starts this screen for a result with request code 9001, passing the class under "model" for
     * initView to read.
     */
    public static void enterIn(Activity mContext, TeachingClassVO model) {
        Intent intent = new Intent(mContext, PubExamListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        mContext.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册view
        setContentView(R.layout.activity_publish_exam_list);
        CommonStyle.fullScreen(getActivity());
    }

    @Override
    protected void setOnClickListener() {
        will_notata.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        if (v.getId() == R.id.will_notata) {
            // Tapping the no-data view retries from the first page, so a successful answer clears
            // whatever jobList holds.
            startPage = 1;
            getPublishJobList();
        }
    }

    @Override
    protected void initView() {
        // Read before setPushJobListAdapter, which passes it to the adapter and triggers the first
        // request using its id and course id.
        model = (TeachingClassVO) getIntent().getSerializableExtra("model");
        showTopBackRefresh();
        showTopTitle("发布考试");
        setPushJobListAdapter();
    }

    @Override
    protected void reload() {
        startPage = 1;
        getPublishJobList();
    }

    public void setPushJobListAdapter() {
        publishExamListAdapter = new PublishExamListAdapter(this, jobList, model);
        lv.setAdapter(publishExamListAdapter);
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
        // First request for page 1, made once the adapter and the refresh listener are in place.
        getPublishJobList();
    }

    private void getPublishJobList() {
        showProgress();
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("classId", String.valueOf(model.getId()));
        parms.put("token", WorkApplication.getmSpUtil().getToken());
        parms.put("courseId", String.valueOf(model.getCourseId()));
        // Same parameters as the exam list request: class, course, a fixed kind of 1 and the page,
        // with the token also sent as a header.
        parms.put("kind", String.valueOf(1));
        parms.put("page", String.valueOf(startPage));
        OkHttpUtils.get().url(BaseUrl.getUrl("/myTeachingPaperAndExamination/queryWaitToPublishList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(parms).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
                // A network error leaves loaded items in place and only closes the refresh
                // indicator and the progress dialog.
                lv.onRefreshComplete();
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                PaperInfoVOResult res = new PaperInfoVOResult();
                try {
                    res = ObjectMapperFactory.getInstance().readValue(
                            response, PaperInfoVOResult.class);
                    RequestDemo.checkTokenFilure(getActivity(), res.getResultCode());
                    if (res.isSuccess()) {
                        if (jobList != null && startPage == 1) {
                            jobList.clear();
                        }
                        // Advances even when the page comes back empty, so the next pull-up asks
                        // for the page after it.
                        startPage++;
                        // A null obj or an empty list, with nothing loaded yet, hides the list and
                        // shows the no-data view, which also acts as the retry button.
                        if (res.getObj() == null || res.getObj().getList().size() == 0) {
                            if (jobList.isEmpty()) {
                                will_notata.setVisibility(View.VISIBLE);
                                lv.setVisibility(View.GONE);
                            }
                        } else {
                            jobList.addAll(res.getObj().getList());
                            publishExamListAdapter.notifyDataSetChanged();
                            lv.onRefreshComplete();
                            boolean hasNextPage = res.getObj().isHasNextPage();
                            try {
                                // An exception from loadMore is only logged, so the visibility
                                // updates below still run.
                                MyPullToRefreshListView.loadMore(lv, hasNextPage);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            will_notata.setVisibility(View.GONE);
                            lv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A server-side failure is reported by toast. Items already loaded stay
                        // visible, and the no-data view appears only if the list is empty.
                        CommonToast.commonToast(PubExamListActivity.this, res.getMsg());
                        if (jobList.isEmpty()) {
                            will_notata.setVisibility(View.VISIBLE);
                            lv.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // Parse or view errors are logged, and the refresh indicator and progress
                    // dialog are still closed below.
                    e.printStackTrace();
                }
                lv.onRefreshComplete();
                cancelProgress();
            }
        });
    }

    /**
     * Writes into tv the time one hour after startDate, both in the df pattern. The hour is raised
     * with set on HOUR_OF_DAY, and the default lenient Calendar carries an hour of 24 into the
     * date, so 10:15 gives 11:15 and 23:30 gives 00:30 on the next day.
     */
    public void inputTimeEndStr(String startDate, TextView tv) {
        /**
         * 获取结束时间，如果结束时间超过24点，设置为第二天
         */
        try {
            Date cdDate = df.parse(startDate);
            Calendar cd = Calendar.getInstance();
            cd.setTime(cdDate);
            cd.set(Calendar.HOUR_OF_DAY, cd.get(Calendar.HOUR_OF_DAY) + 1);
            if (cd.get(Calendar.HOUR_OF_DAY) >= 24) {
                cd.add(Calendar.DATE, 1);
                tv.setText(df.format(cd.getTime()));
            } else {
                tv.setText(df.format(cd.getTime()));
            }
        } catch (ParseException pex) {
            pex.printStackTrace();
        }
    }

    @Override
    public void pickOk(String input) {
        // A whichone that matches neither id leaves both fields and both strings untouched.
        switch (whichone) {
            case R.id.startTime:
                startTime.setText(input);
                strBeginTime = input;
                break;
            case R.id.endTime:
                endTime.setText(input);
                strEndTime = input;
                break;
        }
    }
}
