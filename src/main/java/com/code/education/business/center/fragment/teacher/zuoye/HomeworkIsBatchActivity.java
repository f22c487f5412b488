/*
 * Searches the students of one published paper in a class by keyword, filtered by a state chosen
 * from the page type given at launch, and shows the results in a paged pull-to-refresh list. The
 * intent supplies the paper and the page type. A search key press builds the adapter and fetches
 * page one, and pull gestures either refetch page one or append the next page through the same
 * request method. startPage and the shared list carry state between calls: page one clears the
 * list, and each success moves startPage on. Leaving either returns a result code or launches the
 * job state screen, both chosen by page type.
 */
package com.code.education.business.center.fragment.teacher.zuoye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.PaperPublishVO;
import com.code.education.business.bean.PaperStudentVO;
import com.code.education.business.bean.PaperStudentVOPGResult;
import com.code.education.business.center.fragment.teacher.zuoye.adapter.HomeworkIsBatchAdapter;
import com.code.education.frame.Commonbean.CommonResult;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class HomeworkIsBatchActivity extends BaseActivity {

    @InjectView(id = R.id.btn_back)
    private ImageButton btn_back;
    @InjectView(id = R.id.key)
    private EditText key;
    @InjectView(id = R.id.cancel)
    private ImageView cancel;
    @InjectView(id = R.id.listView)
    private PullToRefreshListView listView;
    @InjectView(id = R.id.tv_notata)
    private LinearLayout tv_notata;
    /**
     * Next page to request, starting at 1; it is reset to 1 for a new search or pull-down and
     * advanced after each successful response.
     */
    private int startPage = 1;
    /**
     * Rows backing the adapter; the same instance is handed to the adapter, so it is changed in
     * place and followed by notifyDataSetChanged.
     */
    private List<PaperStudentVO> list = new ArrayList<>();
    private PaperPublishVO model;
    private HomeworkIsBatchAdapter noBatchAdapter;
    /**
     * Passed by reference to each adapter built here, so the adapter and this screen see the same
     * list.
     */
    private List<PaperStudentVO> checkedApprovedList = new ArrayList<>();
    /**
     * Page type from the intent, -1 if absent; values 0, 1 and 2 select the state filter and the
     * exit result, and other values select neither.
     */
    private int pageType;

    /**
     * Started for a result with request code 9001, so the caller's onActivityResult receives the
     * code set in onBackPressed.
     */
    public static void enterIn(Activity activity, PaperPublishVO model, int state) {
        Intent intent = new Intent(activity, HomeworkIsBatchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putInt("page", state);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_is_batch);
        CommonStyle.fullScreen(getActivity());
    }

    @Override
    protected void setOnClickListener() {
        btn_back.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // For page types 0 to 2 the back button opens the job state screen with the same
                // paper and page type before closing; any other page type leaves the screen open.
                if (pageType == 0) {
                    JobStateViewActivity.enterIn(HomeworkIsBatchActivity.this, model, pageType);
                    finish();
                }
                if (pageType == 1) {
                    JobStateViewActivity.enterIn(HomeworkIsBatchActivity.this, model, pageType);
                    finish();
                }
                if (pageType == 2) {
                    JobStateViewActivity.enterIn(HomeworkIsBatchActivity.this, model, pageType);
                    finish();
                }
                break;
            case R.id.cancel:
                if ("" != key.getText().toString()) {
                    key.getText().toString();
                    key.setText("");
                    hideInput();
                }
                break;
        }
    }

    /**
     * peekDecorView returns null before the window's decor exists, in which case there is no
     * window token and nothing is hidden.
     */
    protected void hideInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        if (null != v) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        // System back reports the page type to the caller as result code 201901, 201902 or 201903
        // for types 0, 1 and 2; other types finish with no result set.
        if (pageType == 0) {
            setResult(201901);
        }
        if (pageType == 1) {
            setResult(201902);
        }
        if (pageType == 2) {
            setResult(201903);
        }
        finish();

    }

    @Override
    protected void initView() {
        showTopTitle("已批搜索");
        model = (PaperPublishVO) getIntent().getSerializableExtra("model");
        pageType = getIntent().getIntExtra("page", -1);
        key.setFocusable(true);
        key.setFocusableInTouchMode(true);
        key.requestFocus();
        //开启一个定时器
        final Timer timer = new Timer();
        // A one-shot timer shows the keyboard 500 ms after focus is requested, then cancels itself
        // so its thread ends.
        timer.schedule(new TimerTask() {
            public void run() {
                //自动弹出键盘
                InputMethodManager inputManager = (InputMethodManager) key.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(key, 0);
                timer.cancel();
            }
        }, 500);
        key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search action starts over at page one and rebuilds the adapter, which also
                // triggers the first fetch.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//判断是否是“回车”键
                    startPage = 1;
                    setListAdapter();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void reload() {
        startPage = 1;
        getSearchInfo();
    }

    /**
     * Each call creates a fresh adapter and listener over the same lists, then fetches;
     * getSearchInfo needs noBatchAdapter set here before a successful response arrives.
     */
    public void setListAdapter() {
        noBatchAdapter = new HomeworkIsBatchAdapter(this, list, checkedApprovedList);
        listView.setAdapter(noBatchAdapter);
        // BOTH enables pull-down, which restarts at page one, and pull-up, which requests
        // startPage as it stands, that is, the page after the last one loaded.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //头部刷新
                startPage = 1;
                getSearchInfo();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //尾部刷新
                getSearchInfo();

            }
        });
        getSearchInfo();
    }

    private void getSearchInfo() {
        showProgress();
        Map<String, String> param = new HashMap<String, String>();
        param.put("classId", String.valueOf(model.getClassId()));
        param.put("token", WorkApplication.getmSpUtil().getToken());
        param.put("paperId", String.valueOf(model.getPaperId()));
        // Page types 0, 1 and 2 send state 1, 2 and 4; any other type sends no state parameter.
        switch (pageType) {
            case 0:
                param.put("state", "1");
                break;
            case 1:
                param.put("state", "2");
                break;
            case 2:
                param.put("state", "4");
                break;
        }
        // The key, the page and a fixed limit of 10 rows per page are added, and the request is
        // sent, only when getText() is non-null.
        if (key.getText() != null) {
            param.put("key", key.getText().toString());
            param.put("page", String.valueOf(startPage));
            param.put("limit", String.valueOf(10));
            OkHttpUtils.get().url(BaseUrl.getUrl("/myTeachingPaperAndExamination/paperStuList"))
                    .addHeader("token", WorkApplication.getmSpUtil().getToken()).params(param).build().execute(new MyStringCallback(getActivity()) {
                @Override
                public void onErrorCall(Call call, final Exception e, final int id) {
                    CommonToast.commonToast(getActivity(), e.getMessage());
                    listView.onRefreshComplete();
                    cancelProgress();
                }

                @Override
                public void onResponseCall(String json, int id) {
                    PaperStudentVOPGResult bean = new PaperStudentVOPGResult();
                    try {
                        bean = ObjectMapperFactory.getInstance().readValue(json, PaperStudentVOPGResult.class);
                        // The result code is passed to the token check before success is tested.
                        RequestDemo.checkTokenFilure(getActivity(), bean.getResultCode());
                        if (bean.isSuccess() == true) {
                            // Page one replaces the list and later pages append. startPage moves
                            // on for any successful response, even an empty one, so a successful
                            // search for page 1 leaves it at 2 for the next pull-up.
                            if (list != null && startPage == 1) {
                                list.clear();
                            }
                            startPage++;
                            if (bean.getObj() != null && bean.getObj().getList().size() != 0) {
                                list.addAll(bean.getObj().getList());
                                noBatchAdapter.notifyDataSetChanged();
                                listView.onRefreshComplete();
                                // Whether more pages exist is handed to the list helper; a failure
                                // there is only logged, so the rows still show.
                                boolean nHasNextPage = bean.getObj().isHasNextPage();
                                try {
                                    MyPullToRefreshListView.loadMore(listView, nHasNextPage);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                tv_notata.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                            } else {
                                listView.onRefreshComplete();
                                tv_notata.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                        } else {
                            listView.onRefreshComplete();
                            CommonToast.commonToast(HomeworkIsBatchActivity.this, bean.getMsg());
                            tv_notata.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // Parse errors are logged and shown, the refresh is completed, and the
                        // progress indicator is still dismissed below.
                        listView.onRefreshComplete();
                        e.printStackTrace();
                        CommonToast.commonToast(getActivity(), e.getMessage());
                    }
                    // Reached on success, failure and parse error alike, so the progress shown at
                    // the start of the request is dismissed in each case.
                    cancelProgress();
                }
            });
        }
    }

    /**
     * Posts the given paperStudentIds value in one request, shows the server's message, then
     * reloads from page one whether the server reported success or not; a response that cannot be
     * parsed is only logged.
     */
    public void batchRemind(String paperStudentIds) {
        showProgress();
        Map<String, String> param = new HashMap<String, String>();
        param.put("paperStudentIds", paperStudentIds);
        OkHttpUtils.post().url(BaseUrl.getUrl("/myTeachingPaperAndExamination/examinationReturnTodo"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken()).params(param).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, final Exception e, final int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String json, int id) {
                CommonResult bean = new CommonResult();
                try {
                    bean = ObjectMapperFactory.getInstance().readValue(json, CommonResult.class);
                    CommonToast.commonToast(HomeworkIsBatchActivity.this, bean.getMsg());
                    reload();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cancelProgress();
            }
        });
    }
}
