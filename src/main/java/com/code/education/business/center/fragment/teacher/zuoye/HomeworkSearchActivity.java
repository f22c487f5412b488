/*
 * Search screen shared by a paper's student lists. A subclass passes the title, default tab, back
 * result, path and answer type to the constructor, and supplies the adapter, the rows of a page
 * and its extra parameters. initView reads the extras and opens the keyboard. The search key
 * builds a new adapter and loads page 1; pull-down and reload restart at page 1, while pull-up
 * goes on to the next page. getSearchInfo sends classId, the subclass parameters, the key, the
 * page and a limit of 10, then replaces or extends list from the answer.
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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.PaperPublishVO;
import com.code.education.business.center.fragment.teacher.exam.ExamStateActivity;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.Commonbean.PageInfo;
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

/**
 * Search screen over the students of one published paper, opened from a state screen (homework or
 * exam) that closed itself. Nothing is loaded until the first search; each search restarts at
 * page 1. A subclass names the rows it asks for and lists them.
 */
public abstract class HomeworkSearchActivity<T> extends BaseActivity {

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
     * The next page to ask for. Each successful answer adds one, so after the first page it is 2.
     */
    private int startPage = 1;
    protected List<T> list = new ArrayList<>();
    /**
     * Read from the "model" extra in initView; classId and the subclass parameters are taken from
     * it.
     */
    protected PaperPublishVO model;
    private BaseAdapter adapter;
    /**
     * The state screen's tab, passed back to that screen when btn_back reopens it.
     */
    private int pageType;
    /**
     * True when the search was opened from the exam state screen, so back returns there.
     */
    private boolean fromExam;
    private final String title;
    private final int defaultPage;
    private final int backResult;
    private final String path;
    /**
     * Every answer is parsed into this type, and its obj is cast to PageInfo.
     */
    private final Class<? extends CommonResult> resultType;

    /**
     * The title, the tab when the opener gave none, the result that back returns, and the path and
     * answer type of the search.
     */
    protected HomeworkSearchActivity(String title, int defaultPage, int backResult, String path, Class<? extends CommonResult> resultType) {
        this.title = title;
        this.defaultPage = defaultPage;
        this.backResult = backResult;
        this.path = path;
        this.resultType = resultType;
    }

    /**
     * Opens with request code 9001. "page" carries the tab of the state screen that opened the
     * search, and "exam" whether that screen was the exam one.
     */
    static void enterIn(Activity activity, Class<?> search, PaperPublishVO model, int state) {
        // fromExam depends on the opener's class, so any opener that is not an ExamStateActivity
        // counts as the homework screen.
        Intent intent = new Intent(activity, search);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putInt("page", state);
        bundle.putBoolean("exam", activity instanceof ExamStateActivity);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9001);
    }

    /**
     * The adapter over list.
     */
    protected abstract BaseAdapter newAdapter();

    /**
     * The rows of one answer's page.
     */
    protected abstract List<T> rows(PageInfo page);

    /**
     * Puts the parameters that the search asks besides classId, key and the page.
     */
    protected abstract void putParams(Map<String, String> param);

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
                // The state screen closed itself when it opened this search, so it is reopened on
                // the same tab.
                if (fromExam) {
                    ExamStateActivity.enterIn(this, model, pageType);
                } else {
                    JobStateViewActivity.enterIn(this, model, pageType);
                }
                // finish runs without setResult, so the activity that started this search gets
                // RESULT_CANCELED, unlike with onBackPressed.
                finish();
                break;
            case R.id.cancel:
                key.setText("");
                // Clearing the key does not reload; the rows of the last search stay until the
                // next search.
                hideInput();
                break;
        }
    }

    protected void hideInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the window's decor exists, and then there is nothing
        // to hide.
        View v = getWindow().peekDecorView();
        if (null != v) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key returns the code the subclass chose (for example 201901) instead of
        // reopening the state screen.
        setResult(backResult);
        finish();
    }

    @Override
    protected void initView() {
        showTopTitle(title);
        model = (PaperPublishVO) getIntent().getSerializableExtra("model");
        // Falls back to the subclass's default tab when the opener gave no "page".
        pageType = getIntent().getIntExtra("page", defaultPage);
        fromExam = getIntent().getBooleanExtra("exam", false);
        key.setFocusable(true);
        key.setFocusableInTouchMode(true);
        key.requestFocus();
        // The keyboard is requested 500 ms later on the timer's thread, and the task then cancels
        // the timer, so it runs only once.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) key.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(key, 0);
                timer.cancel();
            }
        }, 500);
        key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a query, resetting to page 1 and rebuilding the
                // adapter; other actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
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
        // Runs the current key again from page 1 with the existing adapter;
        // HomeworkNotBatchActivity calls this after grading.
        startPage = 1;
        getSearchInfo();
    }

    public void setListAdapter() {
        // Each search gets a new adapter over the same list, so the previous search's rows stay
        // until the answer for page 1 clears them.
        adapter = newAdapter();
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                startPage = 1;
                getSearchInfo();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getSearchInfo();
            }
        });
        getSearchInfo();
    }

    private void getSearchInfo() {
        showProgress();
        Map<String, String> param = new HashMap<String, String>();
        param.put("classId", String.valueOf(model.getClassId()));
        // Subclass parameters are added after classId and before key, page and limit, so those
        // three always keep the values set here.
        putParams(param);
        param.put("key", key.getText().toString());
        param.put("page", String.valueOf(startPage));
        // Ten rows per page: after pages 1 and 2 the list holds up to 20 rows and startPage is 3.
        param.put("limit", String.valueOf(10));
        OkHttpUtils.get().url(BaseUrl.getUrl(path))
                .addHeader("token", WorkApplication.getmSpUtil().getToken()).params(param).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, final Exception e, final int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
                listView.onRefreshComplete();
                cancelProgress();
            }

            @Override
            public void onResponseCall(String json, int id) {
                try {
                    CommonResult bean = ObjectMapperFactory.getInstance().readValue(json, resultType);
                    // The result code is handed over before success is checked, whatever that code
                    // is.
                    RequestDemo.checkTokenFilure(getActivity(), bean.getResultCode());
                    // The cast happens before the success check; an obj that is not a PageInfo
                    // throws and lands in the catch below.
                    PageInfo page = (PageInfo) bean.getObj();
                    if (bean.isSuccess()) {
                        // Page 1 replaces the rows; later pages add to them.
                        if (list != null && startPage == 1) {
                            list.clear();
                        }
                        startPage++;
                        listView.onRefreshComplete();
                        if (page != null && rows(page).size() != 0) {
                            list.addAll(rows(page));
                            adapter.notifyDataSetChanged();
                            try {
                                MyPullToRefreshListView.loadMore(listView, page.isHasNextPage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            tv_notata.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        } else if (list.size() == 0) {
                            tv_notata.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    } else {
                        listView.onRefreshComplete();
                        CommonToast.commonToast(HomeworkSearchActivity.this, bean.getMsg());
                        // A failed answer hides the list and shows the no-data view, even when
                        // rows were listed.
                        tv_notata.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonToast.commonToast(getActivity(), e.getMessage());
                    listView.onRefreshComplete();
                }
                // Also reached after the catch, so the progress dialog always closes once an
                // answer arrives.
                cancelProgress();
            }
        });
    }
}
