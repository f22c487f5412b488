/*
 * Shows a teaching class's per-student performance list, fetched page by page from the
 * queryPerformanceList endpoint, with keyword search and sorting by four column headers. Header
 * clicks, the search delete button, the Enter key, pull-down and pull-up all lead into
 * getSearchInfo. It builds its query from the shared fields page_index, orderKey and orderType and
 * from the search text. Its response handler clears the shared list when page_index is 1, appends
 * the page, advances page_index and switches between the list and the cover view. showInfo then
 * binds the adapter and refresh listener. initView must read the model extra before the first
 * request, because every request sends its id.
 */
package com.code.education.business.center.fragment.teacher;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.PerformanceDataVO;
import com.code.education.business.bean.PerformanceDataVOResult;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.center.fragment.teacher.adapter.StudentAchievementsAdapter;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.freshlibrary.PullToRefreshBase;
import com.code.education.frame.freshlibrary.PullToRefreshListView;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.MyPullToRefreshListView;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Must be started with a serialized TeachingClassVO under the "model" extra, since getSearchInfo
 * dereferences model on every request.
 */
public class StudentAchievementsActivity extends BaseActivity {

    @InjectView(id=R.id.layout_name)
    private RelativeLayout layout_name;
    @InjectView(id=R.id.layout_num)
    private RelativeLayout layout_num;
    @InjectView(id=R.id.layout_score)
    private RelativeLayout layout_score;
    @InjectView(id=R.id.layout_final_score)
    private RelativeLayout layout_final_score;
    @InjectView(id=R.id.image_name)
    private ImageView image_name;
    @InjectView(id=R.id.image_num)
    private ImageView image_num;
    @InjectView(id=R.id.image_score)
    private ImageView image_score;
    @InjectView(id=R.id.image_final_score)
    private ImageView image_final_score;

    @InjectView(id=R.id.cover)
    private LinearLayout cover;
    @InjectView(id=R.id.tx_study)
    private TextView tx_study;
    @InjectView(id=R.id.tx_interaction)
    private TextView tx_interaction;
    @InjectView(id=R.id.tx_task)
    private TextView tx_task;
    @InjectView(id=R.id.tx_test)
    private TextView tx_test;
    @InjectView(id=R.id.search_text)
    private EditText search_text;
    @InjectView(id=R.id.search_delete)
    private RelativeLayout search_delete;
    /**
     * Set in initSearch and used only to hide the soft keyboard when Enter starts a search.
     */
    InputMethodManager inputMethodManager;
    /**
     * Both stay null until a header is clicked; until then getSearchInfo omits orderKey and sends
     * orderType "asc".
     */
    private String orderKey,orderType;
    @InjectView(id=R.id.listView)
    private PullToRefreshListView listView;
    /**
     * Next page to request: reset to 1 by reload, header clicks and Enter, and incremented after
     * each successful response, so a pull-up asks for the following page.
     */
    private int page_index = 1;
    private int page_limit = 10;
    private StudentAchievementsAdapter adapter;

    /**
     * Shared with the adapter, which is built over this same instance, so changes here show after
     * notifyDataSetChanged; it is cleared only when a successful page-1 response arrives.
     */
    List<PerformanceDataVO> list = new ArrayList<>();


    /**
     * Filled from the intent in initView and read for its id by every request.
     */
    public TeachingClassVO model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_achievements);
        CommonStyle.fullScreen(getActivity());
    }

    @Override
    protected void setOnClickListener() {
        search_delete.setOnClickListener(this);
        layout_name.setOnClickListener(this);
        layout_num.setOnClickListener(this);
        layout_score.setOnClickListener(this);
        layout_final_score.setOnClickListener(this);
    }

    /**
     * Each header sets its sort key, goes back to page 1 and flips orderType: "desc" becomes
     * "asc", anything else, including the initial null, becomes "desc". The clicked header shows a
     * down arrow only for "desc", and the other three icons are reset to up, so at most one arrow
     * points down. Because orderType is shared by all headers, clicking a different header after a
     * "desc" sort sends "asc".
     */
    @Override
    public void onSingleClick(View v) {
        switch (v.getId()){
            case R.id.search_delete:
                // Clearing the text fires afterTextChanged, which hides this button; reload then
                // fetches page 1 with an empty keyword.
                search_text.setText("");
                reload();
                break;
            case R.id.layout_name:
                orderKey = "user_name";
                page_index = 1;
                // Example: the first click on the name header gives "desc" with a down arrow on
                // image_name; a second click gives "asc" with every arrow up.
                if (orderType != null && orderType == "desc"){
                    orderType = "asc";
                    image_name.setImageResource(R.mipmap.icon_up);
                    image_num.setImageResource(R.mipmap.icon_up);
                    image_score.setImageResource(R.mipmap.icon_up);
                    image_final_score.setImageResource(R.mipmap.icon_up);
                }else {
                    orderType = "desc";
                    image_name.setImageResource(R.mipmap.icon_down);
                    image_num.setImageResource(R.mipmap.icon_up);
                    image_score.setImageResource(R.mipmap.icon_up);
                    image_final_score.setImageResource(R.mipmap.icon_up);
                }
                getSearchInfo();
                break;
            case R.id.layout_num:
                orderKey = "identifier";
                page_index = 1;
                if (orderType != null && orderType == "desc"){
                    orderType = "asc";
                    image_num.setImageResource(R.mipmap.icon_up);
                    image_name.setImageResource(R.mipmap.icon_up);
                    image_score.setImageResource(R.mipmap.icon_up);
                    image_final_score.setImageResource(R.mipmap.icon_up);
                }else {
                    orderType = "desc";
                    image_num.setImageResource(R.mipmap.icon_down);
                    image_name.setImageResource(R.mipmap.icon_up);
                    image_score.setImageResource(R.mipmap.icon_up);
                    image_final_score.setImageResource(R.mipmap.icon_up);
                }
                getSearchInfo();
                break;
            case R.id.layout_score:
                // orderKey persists across later requests until another header sets it again.
                orderKey = "statistics_point";
                page_index = 1;
                if (orderType != null && orderType == "desc"){
                    orderType = "asc";
                    image_score.setImageResource(R.mipmap.icon_up);
                    image_name.setImageResource(R.mipmap.icon_up);
                    image_num.setImageResource(R.mipmap.icon_up);
                    image_final_score.setImageResource(R.mipmap.icon_up);
                }else {
                    orderType = "desc";
                    image_score.setImageResource(R.mipmap.icon_down);
                    image_name.setImageResource(R.mipmap.icon_up);
                    image_num.setImageResource(R.mipmap.icon_up);
                    image_final_score.setImageResource(R.mipmap.icon_up);
                }
                getSearchInfo();
                break;
            case R.id.layout_final_score:
                orderKey = "final_point";
                page_index = 1;
                if (orderType != null && orderType == "desc"){
                    orderType = "asc";
                    image_final_score.setImageResource(R.mipmap.icon_up);
                    image_name.setImageResource(R.mipmap.icon_up);
                    image_num.setImageResource(R.mipmap.icon_up);
                    image_score.setImageResource(R.mipmap.icon_up);
                }else {
                    orderType = "desc";
                    image_final_score.setImageResource(R.mipmap.icon_down);
                    image_name.setImageResource(R.mipmap.icon_up);
                    image_num.setImageResource(R.mipmap.icon_up);
                    image_score.setImageResource(R.mipmap.icon_up);
                }
                getSearchInfo();
                break;
        }
    }

    @Override
    protected void initView() {
        showTopBack();
        // Must come before getSearchInfo, which reads model.getId().
        model = (TeachingClassVO)getIntent().getSerializableExtra("model");
        getSearchInfo();
        // The Enter and text listeners are attached only after the first request has been sent.
        initSearch();

    }

    @Override
    protected void reload() {
        // Page 1 makes the response handler clear the list, so the rows are replaced rather than
        // appended; the keyword and sort are kept.
        page_index = 1;
        getSearchInfo();
    }

    public void initSearch() {
        inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        search_text.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is matched, so one press of Enter sends one request rather than
                // one for the key down and one for the key up; returning false lets the key event
                // continue to default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(
                                search_text.getApplicationWindowToken(), 0);
                    }
                    page_index = 1;
                    getSearchInfo();
                }
                return false;
            }
        });
        search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                Log.d("tag", "on text change " + s);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing only shows or hides the delete button; a search runs only on Enter or on
                // delete.
                if (editable.length() == 0) {
                    search_delete.setVisibility(View.GONE);
                } else {
                    search_delete.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Builds the query from the current fields and sends the token both as a parameter and as a
     * header; the response handler runs the paging and view switching.
     */
    private void getSearchInfo(){
        Map<String,String> map = new HashMap<>();
        showProgress();
        map.put("token", WorkApplication.getmSpUtil().getToken());
        map.put("classId",String.valueOf(model.getId()));
        // The keyword is sent even when empty, as an empty string.
        if (search_text.getText()!=null){
            map.put("keyword",search_text.getText().toString());
        }
        if (orderKey!=null){
            map.put("orderKey",orderKey);
        }
        if (orderType!=null){
            map.put("orderType",orderType);
        }else {
            // Without a header click the request still carries an ascending order type.
            map.put("orderType","asc");
        }
        map.put("page",String.valueOf(page_index));
        map.put("limit",String.valueOf(page_limit));
        OkHttpUtils.get().url(BaseUrl.getUrl("/statistics/teachStatistics/queryPerformanceList")).addHeader("token",WorkApplication.getmSpUtil().getToken()).params(map).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onResponseCall(String response,int id) {
                PerformanceDataVOResult performanceDataVOResult = new PerformanceDataVOResult();
                try {
                    performanceDataVOResult = ObjectMapperFactory.getInstance().readValue(response,PerformanceDataVOResult.class);
                    if (performanceDataVOResult.isSuccess()){
                        // A page-1 response replaces the rows, so a new sort or keyword does not
                        // mix with old rows; later pages append.
                        if (list != null && page_index == 1){
                            list.clear();
                        }
                        // Incremented on every successful response, even one with no rows.
                        page_index++;
                        if (performanceDataVOResult.getObj()!=null&&performanceDataVOResult.getObj().getList().size()>0){
                            list.addAll(performanceDataVOResult.getObj().getList());
                            boolean has_next_page = performanceDataVOResult.getObj().isHasNextPage();
                            try {
                                // Tells the list view whether more pages exist; any exception here
                                // is printed so that the list still updates below.
                                MyPullToRefreshListView.loadMore(listView, has_next_page);
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                            // showInfo must run before notifyDataSetChanged, because it creates
                            // the adapter on the first non-empty page.
                            showInfo();
                            adapter.notifyDataSetChanged();
                            listView.onRefreshComplete();
                            cover.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);

                        }else if (list.isEmpty()) {
                            // An empty result with no rows loaded so far hides the list behind
                            // the cover view.
                            cover.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }else {
                            // An empty later page keeps the loaded rows and ends the pull.
                            listView.onRefreshComplete();
                        }
                    }else {
                        // A failed response shows the server message and hides the list behind the
                        // cover, whatever was loaded before.
                        CommonToast.commonToast(getActivity(),performanceDataVOResult.getMsg());
                        cover.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }catch (Exception e) {
                    // A parse or view error is only printed; cancelProgress below still runs.
                    e.printStackTrace();
                }
                // Reached after success, failure and caught exceptions, so the progress indicator
                // is always dismissed once a response arrives.
                cancelProgress();
            }

            @Override
            public void onErrorCall(Call call, Exception e,int id) {
                CommonToast.commonToast(getActivity(),e.getMessage());
                listView.onRefreshComplete();
                cancelProgress();
            }
        });
    }

    /**
     * Binds an adapter over the shared list once and enables pulling in both directions: pull-down
     * reloads from page 1, pull-up fetches page_index. It also fills the four point-setting
     * labels.
     */
    private void showInfo(){
        // The adapter is created once; later pages reuse the same list instance, so notifying is
        // enough.
        if (adapter == null){
            adapter = new StudentAchievementsAdapter(this,list);
            listView.setAdapter(adapter);
        }
        // Pull-to-refresh is enabled and its listener attached only once a non-empty page has
        // arrived, and both are set again on each such page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getSearchInfo();
            }
        });

        // The four point settings are read from the first row only; the list is non-empty here
        // because showInfo runs only after a non-empty page was added.
        if (list.get(0).getStudyPointSet() != null){
            StringUtil.setTextForView(tx_study,list.get(0).getStudyPointSet().toString());
        }
        if (list.get(0).getLanclassPointSet() !=null){
            StringUtil.setTextForView(tx_interaction,list.get(0).getLanclassPointSet().toString());
        }
        if (list.get(0).getHomeworkPointSet() !=null){
            StringUtil.setTextForView(tx_task,list.get(0).getHomeworkPointSet().toString());
        }
        if (list.get(0).getTestPointSet() !=null){
            StringUtil.setTextForView(tx_test,list.get(0).getTestPointSet().toString());
        }
    }
}
