/*
 * Shows the papers of a class that are waiting to be published, as a paged pull-to-refresh list.
 * initView reads the class from the intent, and setPushJobListAdapter binds jobList to the
 * adapter, wires pull-down to reload and pull-up to getPublishJobList, and requests page 1.
 * getPublishJobList asks for the page in startPage and advances it after each successful response.
 * Tapping the empty view starts again from page 1. pickOk and inputTimeEndStr write picked or
 * derived times into the startTime and endTime views.
 */
package com.code.education.business.center.fragment.teacher.zuoye;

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
import com.code.education.business.center.fragment.teacher.zuoye.adapter.PublishJobListAdapter;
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

public class PubJobListActivity extends BaseActivity implements DateTimePickListener {
    List<PaperInfoVO> checkedList = new ArrayList<>();//选择的试卷
    private PublishJobListAdapter publishJobListAdapter;
    /**
     * Class whose waiting papers are listed. It supplies classId and courseId and is handed to the
     * adapter.
     */
    private TeachingClassVO model;
    /**
     * Empty view. It is shown when no rows can be displayed, and tapping it reloads from page 1.
     */
    @InjectView(id = R.id.will_notata)
    private LinearLayout will_notata;
    //待发布
    @InjectView(id = R.id.lv)
    private PullToRefreshListView lv;
    /**
     * Rows shown by publishJobListAdapter. They are cleared on a successful page-1 response and
     * appended to on later pages.
     */
    private List<PaperInfoVO> jobList = new ArrayList<>();
    /**
     * Page number of the next request. Its default is 0. The first load, reload and the empty-view
     * click set it to 1 before requesting, and each successful response advances it.
     */
    private int startPage;
    private View view;
    private AlertDialog customAlert;
    private AlertDialog.Builder builder;
    private int myYear;
    private int month;
    private int day;
    private Byte oneKeyNobother;
    private String formatDate = "yyyy-MM-dd HH:mm";
    /**
     * Parser and formatter for inputTimeEndStr, at minute precision.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    @InjectView(id = R.id.startTime)
    private TextView startTime;
    @InjectView(id = R.id.endTime)
    private TextView endTime;

    /**
     * Opens the screen with request code 9001, storing the class under "model" for initView.
     */
    public static void enterIn(Activity mActivity,TeachingClassVO model){
        Intent intent = new Intent(mActivity, PubJobListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model",model);
        intent.putExtras(bundle);
        mActivity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_job_list);
        CommonStyle.fullScreen(getActivity());
    }

    @Override
    protected void setOnClickListener() {
        will_notata.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()){
            case R.id.will_notata:
                // Retrying from the empty view resets paging, so a successful reply replaces
                // whatever jobList held.
                startPage = 1;
                getPublishJobList();
                break;
        }
    }

    @Override
    protected void initView() {
        showTopBackRefresh();
        showTopTitle("作业发布");
        model = (TeachingClassVO) getIntent().getSerializableExtra("model");
        setPushJobListAdapter();
    }

    @Override
    protected void reload() {
        // Pull-down lands here. Resetting startPage makes the reply replace the list instead of
        // appending to it.
        startPage = 1;
        getPublishJobList();
    }

    /**
     * 试题列表
     */
    public void setPushJobListAdapter() {
        publishJobListAdapter = new PublishJobListAdapter(this,jobList, model);
        lv.setAdapter(publishJobListAdapter);
        // BOTH enables pull-down for refresh and pull-up for the next page.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    // 刷新
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        reload();
                    }

                    // 加载更多
                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Pull-up keeps startPage, so it fetches the page after the last one
                        // loaded.
                        getPublishJobList();
                    }
                });

        // This first request starts from page 1.
        startPage = 1;
        getPublishJobList();
    }
    //获取待发布列表
    private void getPublishJobList() {
        // Both callback paths end with cancelProgress, which pairs with this call.
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("classId", String.valueOf(model.getId()));
        params.put("token", WorkApplication.getmSpUtil().getToken());
        params.put("courseId", String.valueOf(model.getCourseId()));
        params.put("kind", String.valueOf(2));
        // classId, courseId and kind 2 are sent with the page number held in startPage.
        params.put("page", String.valueOf(startPage));
        OkHttpUtils
                .get()
                .url(BaseUrl.getUrl("/myTeachingPaperAndExamination/queryWaitToPublishList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int i) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        lv.onRefreshComplete();
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String s, int i) {
                        PaperInfoVOResult commonResult = new PaperInfoVOResult();
                        try {
                            commonResult = ObjectMapperFactory.getInstance().readValue(s,
                                    PaperInfoVOResult.class);

                            // The result code goes to RequestDemo.checkTokenFilure before success
                            // is checked.
                            RequestDemo.checkTokenFilure(getActivity(), commonResult.getResultCode());

                            if (commonResult.isSuccess()) {
                                // Clearing only on success keeps the old rows if a refresh fails.
                                if (jobList != null && startPage == 1) {
                                    jobList.clear();
                                }
                                // Example: after pages 1 and 2 load, startPage is 3. An empty page
                                // 3 still moves it to 4. Pulling down resets it to 1, the reply
                                // replaces the list, and startPage ends at 2.
                                startPage++;
                                // An empty page shows the empty view only when no rows are loaded.
                                if (commonResult.getObj() != null
                                        && commonResult.getObj().getList().size() != 0) {
                                    jobList.addAll(commonResult.getObj().getList());
                                    publishJobListAdapter.notifyDataSetChanged();
                                    lv.onRefreshComplete();
                                    // hasNextPage is handed to MyPullToRefreshListView.loadMore.
                                    // An exception there is printed, and the visibility updates
                                    // still run.
                                    boolean isEnd = commonResult.getObj().isHasNextPage();
                                    try {
                                        MyPullToRefreshListView.loadMore(lv, isEnd);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    will_notata.setVisibility(View.GONE);
                                    lv.setVisibility(View.VISIBLE);
                                } else {
                                    // The adapter is notified here as well, so a page-1 list
                                    // cleared above redraws as empty.
                                    publishJobListAdapter.notifyDataSetChanged();
                                    lv.onRefreshComplete();
                                    if (jobList.isEmpty()) {
                                        will_notata.setVisibility(View.VISIBLE);
                                        lv.setVisibility(View.GONE);
                                    }
                                }

                            } else {
                                // A non-success result shows the server message and swaps the list
                                // for the empty view even if rows were loaded.
                                lv.onRefreshComplete();
                                CommonToast.commonToast(PubJobListActivity.this, commonResult.getMsg());
                                will_notata.setVisibility(View.VISIBLE);
                                lv.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse errors show a fixed message rather than the exception text and
                            // leave the views as they were.
                            CommonToast.commonToast(PubJobListActivity.this, "数据异常");
                            lv.onRefreshComplete();
                        }

                        cancelProgress();
                    }
                });
    }
    /**
     * 输入时间动态改变结束时间
     *
     * @param text
     */
    public void inputTimeEndStr(String text, TextView timeEnd) {
        // Puts the time one hour after text into timeEnd. For example, 10:15 gives 11:15, and
        // 23:30 gives 00:30 the next day because the default lenient Calendar carries hour 24 into
        // the date. Text not matching df leaves timeEnd unchanged.
        Date date2;
        try {
            date2 = df.parse(text);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date2);
            calendar.set(Calendar.HOUR_OF_DAY,
                    calendar.get(Calendar.HOUR_OF_DAY) + 1);
            if (calendar.get(Calendar.HOUR_OF_DAY) >= 24) {
                calendar.add(Calendar.DATE, 1);
                timeEnd.setText(df.format(calendar.getTime()));
            } else {
                timeEnd.setText(df.format(calendar.getTime()));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    private int whichone;

    private String strBeginTime = "";
    private String strEndTime = "";
    /**
     * Picker callback. It writes the chosen string to the view named by whichone and keeps a copy
     * in strBeginTime or strEndTime. Any other whichone value changes nothing.
     */
    @Override
    public void pickOk(String strDate) {
        switch (whichone) {
            case R.id.startTime:
                startTime.setText(strDate);
                strBeginTime=strDate;
                break;
            case R.id.endTime:
                endTime.setText(strDate);
                strEndTime=strDate;
                break;
            default:
                break;
        }
    }
}
