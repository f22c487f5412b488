/*
 * Shows a paged, pull-to-refresh list of classroom teaching sessions, either for one day or for
 * all days. The launching intent carries an optional LocalDate and an optional TeachingClassVO.
 * Which of them are present decides which adapter and backing list initView binds, and which of
 * four endpoints each fetch calls. Every fetch reads and advances the shared myClass_page counter,
 * clears its backing list when that counter is 1, and switches between the list view and the
 * no-data layout. Tapping a row opens StuClassroomListItemDetailActivity with the tapped item.
 */
package com.code.education.business.center.fragment.student.Classroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.code.education.R;
import com.code.education.business.bean.ClassroomListResult;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.LanclassInfoVO;
import com.code.education.business.bean.MyClassRoomListResult;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.center.fragment.student.Classroom.adapter.StuClassroomListAdapter;
import com.code.education.business.center.fragment.student.Classroom.adapter.StuOnedayClassroomListAdapter;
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
import com.code.education.frame.widget.MyPullToRefreshListView;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.joda.time.LocalDate;

public class StuClassroomListActivity extends BaseActivity {
    /**
     * Activity context captured in onCreate; the row-click callbacks use it to build the detail
     * intent.
     */
    private Context context;
    /**
     * Day being listed, read from the "date" extra; null means all days and sends fetches to the
     * all-sessions endpoints instead of the one-day ones.
     */
    LocalDate bean;

    @InjectView(id = R.id.listView_todayClass)
    private PullToRefreshListView listView_todayClass;
    @InjectView(id = R.id.layout_nodata)
    private LinearLayout myClass_noData;


    /**
     * Adapter over list, bound only by setStudyAdapter; the fetch callbacks that fill list call
     * notifyDataSetChanged on it.
     */
    private StuClassroomListAdapter adapter;
    /**
     * Rows from the all-sessions endpoints and from the one-day endpoint used without a class;
     * cleared only when a page-1 response succeeds.
     */
    private List<LanclassInfoVO> list = new ArrayList<LanclassInfoVO>();
    /**
     * Next page to request, starting at 1; reload resets it to 1 and each successful response
     * increments it. Example: the first load requests 1 and leaves 2, a pull-up requests 2 and
     * leaves 3, and a pull-down goes back to 1.
     */
    private int myClass_page = 1;
    /**
     * Page size sent as the limit parameter with every request.
     */
    private int limit = 10;
    /**
     * Class passed in the "model" extra; when present, requests send its id as classId instead of
     * a token parameter, and it is handed to whichever adapter is built.
     */
    private TeachingClassVO model;
    /**
     * Adapter over lanclassInfoList, bound only by setOnedayAdapter, that is, when both a date and
     * a class were supplied.
     */
    private StuOnedayClassroomListAdapter stuOnedayClassroomListAdapter;
    /**
     * Rows from the class-specific one-day endpoint, which returns ClassroomListResult rather than
     * the MyClassRoomListResult of the other three endpoints.
     */
    private List<LanclassInfo> lanclassInfoList = new ArrayList<LanclassInfo>();

    @Override
    protected void setOnClickListener() {

    }

    /**
     * Starts this screen for the given day (null for all days) with request code 9001 and attaches
     * the class held by WorkApplication's preferences util as "model"; LocalDate is Serializable,
     * which lets it travel as an extra.
     */
    public static void enterIn(Activity activity, LocalDate date) {
        Intent intent = new Intent(activity, StuClassroomListActivity.class);
        intent.putExtra("date", date);
        intent.putExtra("model", WorkApplication.getmSpUtil().getTeachingClassVO());
        activity.startActivityForResult(intent, 9001);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_stu_classroom_list);
        context = getActivity();
    }


    @Override
    protected void initView() {
        showTopBack();

        // Either extra may be absent; getSerializableExtra then returns null, and the code below
        // falls back to the all-sessions title and the study adapter.
        model = (TeachingClassVO) getIntent().getSerializableExtra("model");
        // If the "date" extra is not a LocalDate, the cast throws, the exception is only printed
        // and bean stays null, so the screen behaves as the all-days list.
        try {
            bean = (LocalDate) getIntent().getSerializableExtra("date");

        } catch (Exception e) {
            e.printStackTrace();
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日");

        // The title uses unpadded month and day numbers: month 3, day 7 yields 3月7日 followed by
        // the 的课堂教学 suffix.
        if (bean != null) {
            showTopTitle(bean.getMonthOfYear() + "月" + bean.getDayOfMonth() + "日的课堂教学");
        } else {
            showTopTitle("全部课堂教学");
        }

        // The one-day adapter needs both values because its fetch branch sends classId and
        // dayTime. Every other combination uses the study adapter, whose list is filled by the
        // remaining three fetch branches.
        if (bean != null && model != null) {
            setOnedayAdapter();
        } else {
            setStudyAdapter();
        }
    }


    @Override
    public void onSingleClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Pull-down entry point: resetting to page 1 makes the next successful response replace the
     * rows rather than append to them; the old rows stay in the list until that response arrives.
     */
    @Override
    protected void reload() {
        myClass_page = 1;
        if (bean != null) {
            getTodayLanclassList();
        } else {
            getMyClassRoomList();
        }

    }

    /**
     * stu列表
     */
    public void setStudyAdapter() {
        // The adapter is assigned before the first fetch starts because the fetch callbacks call
        // notifyDataSetChanged on it.
        adapter = new StuClassroomListAdapter(getActivity(), list, model);
        listView_todayClass.setAdapter(adapter);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which fetches the page
        // held in myClass_page.
        listView_todayClass.setMode(PullToRefreshBase.Mode.BOTH);
        listView_todayClass.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Pull-up does not reset the page, so a successful response is appended to the
                // existing rows.
                if (bean != null) {
                    getTodayLanclassList();
                } else {
                    getMyClassRoomList();
                }
            }
        });

        // Initial load of page 1, routed by whether a date was supplied, as the refresh handlers
        // are.
        if (bean != null) {
            getTodayLanclassList();
        } else {
            getMyClassRoomList();
        }

        adapter.setCallBack(new StuClassroomListAdapter.CallBack() {

            @Override
            public void onClick(View view, int position) {

                Intent intent = new Intent(context, StuClassroomListItemDetailActivity.class);//跳转到详情一
                // A non-empty list means the rows came from a list-backed fetch, so the tapped
                // item is sent under "model"; otherwise the item is taken from lanclassInfoList
                // and sent under "info".
                if (list != null && list.size() > 0) {
                    intent.putExtra("model", (Serializable) list.get(position));
                } else {
                    intent.putExtra("info", (Serializable) lanclassInfoList.get(position));
                }

                // Uses the same request code 9001 as enterIn; onActivityResult here only delegates
                // to the superclass.
                StuClassroomListActivity.this.startActivityForResult(intent, 9001);
            }
        });
    }


    /**
     * 某一天的课堂列表
     */
    public void setOnedayAdapter() {
        // Backed by lanclassInfoList, which only the class-specific branch of getTodayLanclassList
        // fills. initView calls this method only when both bean and model are set, so its fetches
        // take that branch.
        stuOnedayClassroomListAdapter = new StuOnedayClassroomListAdapter(getActivity(), lanclassInfoList, model);
        listView_todayClass.setAdapter(stuOnedayClassroomListAdapter);
        listView_todayClass.setMode(PullToRefreshBase.Mode.BOTH);
        listView_todayClass.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                if (bean != null) {
                    getTodayLanclassList();
                } else {
                    getMyClassRoomList();
                }
            }
        });

        if (bean != null) {
            getTodayLanclassList();
        } else {
            getMyClassRoomList();
        }

        stuOnedayClassroomListAdapter.setCallBack(new StuOnedayClassroomListAdapter.CallBack() {

            @Override
            public void onClick(View view, int position) {

                Intent intent = new Intent(context, StuClassroomListItemDetailActivity.class);//跳转到详情一

                // In this mode nothing fills list, so it stays empty and the tapped LanclassInfo
                // is sent under the "info" key.
                if (list != null && list.size() > 0) {
                    intent.putExtra("model", (Serializable) list.get(position));
                } else {
                    intent.putExtra("info", (Serializable) lanclassInfoList.get(position));
                }

                StuClassroomListActivity.this.startActivityForResult(intent, 9001);
            }
        });
    }



    /**
     * 获取 我的课堂教学 列表
     */
    private void getMyClassRoomList() {
        // Both the error callback and the response callback end with cancelProgress, which clears
        // the indicator shown here.
        showProgress();


        // Without a class, the student-wide endpoint is used and the token is sent both as a query
        // parameter and as a header; with a class, classId replaces the token parameter.
        if (model == null) {
            Map<String, String> map = new HashMap<>();
            map.put("token", WorkApplication.getmSpUtil().getToken());
            map.put("page", String.valueOf(myClass_page));
            map.put("limit", String.valueOf(limit));
            GetBuilder getBuilder = OkHttpUtils.get().url(BaseUrl.getUrl("/lanclass/studentLanclass/allList"))
                    .addHeader("token", WorkApplication.getmSpUtil().getToken());
            getBuilder.params(map).build()
                    .execute(new MyStringCallback(getActivity()) {
                        @Override
                        public void onErrorCall(Call call, Exception e, int id) {
                            // Request failure: shows the exception message and stops the refresh
                            // animation. The page counter and rows are left unchanged, so a retry
                            // requests the same page.
                            CommonToast.commonToast(getActivity(), e.getMessage());
                            listView_todayClass.onRefreshComplete();
                            cancelProgress();
                        }

                        @Override
                        public void onResponseCall(String response, int id) {
                            MyClassRoomListResult myClassRoomListResult = new MyClassRoomListResult();
                            try {
                                myClassRoomListResult = ObjectMapperFactory.getInstance().readValue(response, MyClassRoomListResult.class);
                                //********************此处统一处理mytoken验证是否过期

                                RequestDemo.checkTokenFilure(getActivity(), myClassRoomListResult.getResultCode());
                                // The result code goes through the token-expiry check before the
                                // success flag is read, so the check also runs on unsuccessful
                                // responses.
                                if (myClassRoomListResult.isSuccess()) {
                                    // Only a successful page-1 response discards the old rows, so
                                    // an unsuccessful refresh keeps the earlier rows in list.
                                    if (list != null && myClass_page == 1) {
                                        list.clear();
                                    }
                                    // Advances even when the page comes back empty, so the next
                                    // pull-up asks for the page after it.
                                    myClass_page++;
                                    // getList is expected to be non-null whenever getObj is; a
                                    // null list would throw inside the try, the exception would
                                    // only be printed, and the views would stay as they were.
                                    if (myClassRoomListResult.getObj() != null && myClassRoomListResult.getObj().getList().size() != 0) {
                                        list.addAll(myClassRoomListResult.getObj().getList());
                                        adapter.notifyDataSetChanged();
                                        listView_todayClass.onRefreshComplete();
                                        // The server's has-next-page flag is passed to
                                        // MyPullToRefreshListView.loadMore; an exception from that
                                        // call is printed and does not stop the view switching
                                        // below.
                                        boolean isHasNext = myClassRoomListResult.getObj().isHasNextPage();
                                        try {
                                            MyPullToRefreshListView.loadMore(listView_todayClass, isHasNext);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        myClass_noData.setVisibility(View.GONE);
                                        listView_todayClass.setVisibility(View.VISIBLE);
                                    } else {
                                        // An empty page swaps in the no-data layout, including on
                                        // a pull-up after earlier pages were loaded.
                                        myClass_noData.setVisibility(View.VISIBLE);
                                        listView_todayClass.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Unsuccessful result: shows the server's message and the
                                    // no-data layout.
                                    CommonToast.commonToast(getActivity(), myClassRoomListResult.getMsg());
                                    myClass_noData.setVisibility(View.VISIBLE);
                                    listView_todayClass.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Runs after any parse or handling exception as well, so the pull
                            // indicator and the progress display are cleared on every response.
                            listView_todayClass.onRefreshComplete();
                            cancelProgress();
                        }
                    });
        } else {
            // Class-specific all-sessions request: the same handling as above, sent to
            // /lanclass/allLanclassList with classId and without a token parameter.
            Map<String, String> map = new HashMap<>();
            map.put("classId", String.valueOf(model.getId()));
            map.put("page", String.valueOf(myClass_page));
            map.put("limit", String.valueOf(limit));
            GetBuilder getBuilder = OkHttpUtils.get().url(BaseUrl.getUrl("/lanclass/allLanclassList"))
                    .addHeader("token", WorkApplication.getmSpUtil().getToken());
            getBuilder.params(map).build()
                    .execute(new MyStringCallback(getActivity()) {
                        @Override
                        public void onErrorCall(Call call, Exception e, int id) {
                            CommonToast.commonToast(getActivity(), e.getMessage());
                            listView_todayClass.onRefreshComplete();
                            cancelProgress();
                        }

                        @Override
                        public void onResponseCall(String response, int id) {
                            MyClassRoomListResult myClassRoomListResult = new MyClassRoomListResult();
                            try {
                                // Parses into the same MyClassRoomListResult type as the
                                // student-wide endpoint, so both branches fill list through the
                                // same adapter.
                                myClassRoomListResult = ObjectMapperFactory.getInstance().readValue(response, MyClassRoomListResult.class);
                                //********************此处统一处理mytoken验证是否过期

                                RequestDemo.checkTokenFilure(getActivity(), myClassRoomListResult.getResultCode());
                                if (myClassRoomListResult.isSuccess()) {
                                    if (list != null && myClass_page == 1) {
                                        list.clear();
                                    }
                                    myClass_page++;
                                    if (myClassRoomListResult.getObj() != null && myClassRoomListResult.getObj().getList().size() != 0) {
                                        list.addAll(myClassRoomListResult.getObj().getList());
                                        adapter.notifyDataSetChanged();
                                        listView_todayClass.onRefreshComplete();
                                        boolean isHasNext = myClassRoomListResult.getObj().isHasNextPage();
                                        try {
                                            MyPullToRefreshListView.loadMore(listView_todayClass, isHasNext);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        myClass_noData.setVisibility(View.GONE);
                                        listView_todayClass.setVisibility(View.VISIBLE);
                                    } else {
                                        myClass_noData.setVisibility(View.VISIBLE);
                                        listView_todayClass.setVisibility(View.GONE);
                                    }
                                } else {
                                    CommonToast.commonToast(getActivity(), myClassRoomListResult.getMsg());
                                    myClass_noData.setVisibility(View.VISIBLE);
                                    listView_todayClass.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            listView_todayClass.onRefreshComplete();
                            cancelProgress();
                        }
                    });
        }

    }


    /**
     * 获取 某一天的课堂教学 列表
     */
    private void getTodayLanclassList() {
        // Reads bean without a null check; every caller (the initial loads, reload and the pull-up
        // handlers) tests bean before calling.
        showProgress();
        if (model == null) {

            Map<String, String> map = new HashMap<>();
            map.put("token", WorkApplication.getmSpUtil().getToken());
            map.put("page", String.valueOf(myClass_page));
            // The date is built from unpadded fields plus midnight: month 3, day 7 gives the year
            // followed by -3-7 00:00:00. This endpoint names the parameter date, while the class
            // endpoint below names it dayTime.
            map.put("date", bean.getYear() + "-" + bean.getMonthOfYear() + "-" + bean.getDayOfMonth() + " 00:00:00");
            map.put("limit", String.valueOf(limit));
            GetBuilder getBuilder = OkHttpUtils.get().url(BaseUrl.getUrl("/lanclass/studentLanclass/oneDayLanclassList"))
                    .addHeader("token", WorkApplication.getmSpUtil().getToken());
            getBuilder.params(map).build()
                    .execute(new MyStringCallback(getActivity()) {
                        @Override
                        public void onErrorCall(Call call, Exception e, int id) {
                            CommonToast.commonToast(getActivity(), e.getMessage());
                            listView_todayClass.onRefreshComplete();
                            cancelProgress();
                        }

                        @Override
                        public void onResponseCall(String response, int id) {
                            MyClassRoomListResult myClassRoomListResult = new MyClassRoomListResult();
                            try {
                                myClassRoomListResult = ObjectMapperFactory.getInstance().readValue(response, MyClassRoomListResult.class);
                                //********************此处统一处理mytoken验证是否过期

                                RequestDemo.checkTokenFilure(getActivity(), myClassRoomListResult.getResultCode());
                                if (myClassRoomListResult.isSuccess()) {
                                    if (list != null && myClass_page == 1) {
                                        list.clear();
                                    }
                                    myClass_page++;
                                    if (myClassRoomListResult.getObj() != null && myClassRoomListResult.getObj().getList().size() != 0) {
                                        list.addAll(myClassRoomListResult.getObj().getList());
                                        adapter.notifyDataSetChanged();
                                        listView_todayClass.onRefreshComplete();
                                        boolean isHasNext = myClassRoomListResult.getObj().isHasNextPage();
                                        try {
                                            MyPullToRefreshListView.loadMore(listView_todayClass, isHasNext);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        myClass_noData.setVisibility(View.GONE);
                                        listView_todayClass.setVisibility(View.VISIBLE);
                                    } else {
                                        myClass_noData.setVisibility(View.VISIBLE);
                                        listView_todayClass.setVisibility(View.GONE);
                                    }
                                } else {
                                    CommonToast.commonToast(getActivity(), myClassRoomListResult.getMsg());
                                    myClass_noData.setVisibility(View.VISIBLE);
                                    listView_todayClass.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            listView_todayClass.onRefreshComplete();
                            cancelProgress();
                        }
                    });
        } else {
            // Class-specific one-day request; both its response type and its row list differ from
            // the other three branches.
            Map<String, String> map = new HashMap<>();
            map.put("page", String.valueOf(myClass_page));
            map.put("classId", String.valueOf(model.getId()));
            map.put("dayTime", bean.getYear() + "-" + bean.getMonthOfYear() + "-" + bean.getDayOfMonth() + " 00:00:00");
            map.put("limit", String.valueOf(limit));
            GetBuilder getBuilder = OkHttpUtils.get().url(BaseUrl.getUrl("/lanclass/oneDayLanclassList"))
                    .addHeader("token", WorkApplication.getmSpUtil().getToken());
            getBuilder.params(map).build()
                    .execute(new MyStringCallback(getActivity()) {
                        @Override
                        public void onErrorCall(Call call, Exception e, int id) {
                            CommonToast.commonToast(getActivity(), e.getMessage());
                            listView_todayClass.onRefreshComplete();
                            cancelProgress();
                        }

                        @Override
                        public void onResponseCall(String response, int id) {
                            // ClassroomListResult exposes its page through getData rather than
                            // getObj, and its rows go to lanclassInfoList and the one-day adapter.
                            ClassroomListResult myClassRoomListResult = new ClassroomListResult();
                            try {
                                myClassRoomListResult = ObjectMapperFactory.getInstance().readValue(response, ClassroomListResult.class);
                                //********************此处统一处理mytoken验证是否过期

                                RequestDemo.checkTokenFilure(getActivity(), myClassRoomListResult.getResultCode());
                                if (myClassRoomListResult.isSuccess()) {
                                    // The same page-1 reset as in the other branches, applied to
                                    // lanclassInfoList. list is never touched here, which is why
                                    // the row-click callbacks send "info".
                                    if (lanclassInfoList != null && myClass_page == 1) {
                                        lanclassInfoList.clear();
                                    }
                                    myClass_page++;
                                    if (myClassRoomListResult.getData() != null && myClassRoomListResult.getData().getList().size() != 0) {

                                        lanclassInfoList.addAll(myClassRoomListResult.getData().getList());

                                        // adapter is null in this mode because setStudyAdapter was
                                        // not called, so only the one-day adapter is notified.
                                        stuOnedayClassroomListAdapter.notifyDataSetChanged();
                                        listView_todayClass.onRefreshComplete();
                                        boolean isHasNext = myClassRoomListResult.getData().isHasNextPage();
                                        try {
                                            MyPullToRefreshListView.loadMore(listView_todayClass, isHasNext);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        myClass_noData.setVisibility(View.GONE);
                                        listView_todayClass.setVisibility(View.VISIBLE);
                                    } else {
                                        myClass_noData.setVisibility(View.VISIBLE);
                                        listView_todayClass.setVisibility(View.GONE);
                                    }
                                } else {
                                    CommonToast.commonToast(getActivity(), myClassRoomListResult.getMsg());
                                    myClass_noData.setVisibility(View.VISIBLE);
                                    listView_todayClass.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // As in the other branches, refresh completion and progress cleanup
                            // run after the try block whether or not parsing failed.
                            listView_todayClass.onRefreshComplete();
                            cancelProgress();
                        }
                    });
        }

    }
}
