/*
 * Searches courses by name on the server and shows the results in a pull-to-refresh list, ten
 * items per page. A caller starts it through enterIn with a flag that sets the isMcourse query
 * value and also picks which details screen a tapped result opens. An optional major extra narrows
 * the query by hierarchy. Pressing Enter on the keyboard, tapping the empty cover or pulling down
 * all reset to page one and call initData, while pulling up asks for the next page. Every response
 * clears the list only when it is for page one, then appends the new items and advances
 * page_index.
 */
package com.code.education.business.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.code.education.R;
import com.code.education.business.bean.SearchCourseResult;
import com.code.education.business.bean.SolrCourseVO;
import com.code.education.business.classified.adapter.SearchCourseListAdapter;
import com.code.education.business.main.coursedetails.CourseDetailsActivity;
import com.code.education.business.main.coursedetails.MCourseDetailsActivity;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.freshlibrary.PullToRefreshBase;
import com.code.education.frame.freshlibrary.PullToRefreshListView;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 功  能：搜索课程
 */
public class SearchCourseActivity extends BaseActivity {
    /**
     * Set in onCreate and used later by the item-click callback to build intents and by the error
     * toast.
     */
    private Context context;

    /**
     * Read from the intent in initView. When true, a tap opens MCourseDetailsActivity, otherwise
     * CourseDetailsActivity, and the value is also sent as the isMcourse query parameter.
     */
    private boolean isMcourse;
    /**返回按钮*/
    @InjectView(id = R.id.btn_back)
    private ImageButton btn_back;
    /**搜索*/
    @InjectView(id = R.id.search_text)
    private EditText search_text;
    /**清空搜索文本*/
    @InjectView(id = R.id.search_delete)
    private RelativeLayout search_delete;
    /**空页面*/
    @InjectView(id = R.id.cover)
    private LinearLayout cover;
    /**课程列表**/
    @InjectView(id = R.id.listView)
    private PullToRefreshListView listView;
    /**
     * Data shown by the adapter. initList replaces it with a fresh list, and onResponse clears and
     * appends to that same list before notifying the adapter.
     */
    List<SolrCourseVO> list = new ArrayList<>();
    /**当前页码**/
    private int page_index = 1;
    /**每页条数**/
    private int page_limit = 10;
    //搜索结果列表适配器
    private SearchCourseListAdapter adapter;
    //获取软键盘
    InputMethodManager inputMethodManager;

    /**
     * Hierarchy filter from the major extra, where -1 means no filter and the hierarchy parameter
     * is left out of the query.
     */
    private Long majorId;

    /***
     * 是否为对外开放课程
     * @param activity
     * @param isMcourse
     */
    public static void enterIn(Activity activity,boolean isMcourse){
        Intent intent = new Intent(activity, SearchCourseActivity.class);
        Bundle bundle = new Bundle();
        // The flag is stored as a Serializable extra because initView reads it back with
        // getSerializableExtra, and the caller gets its result under request code 9001.
        bundle.putSerializable("isMcourse",isMcourse);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_search_course);
        context = getActivity();
    }

    @Override
    protected void setOnClickListener() {
        btn_back.setOnClickListener(this);
        search_delete.setOnClickListener(this);
        cover.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                //返回
                finish();
                break;
            case R.id.search_delete:
                //清空文本
                search_text.setText("");
                break;
            case R.id.cover:
                //点击空页面，重新拉取数据
                doSearch();
                break;
        }
    }

    @Override
    protected void initView() {
        majorId = getIntent().getLongExtra("major", -1);
        // Unboxes the Boolean extra that enterIn writes.
        isMcourse = (boolean)getIntent().getSerializableExtra("isMcourse");
        initList();
        initSearch();
    }

    /**
     * 功能：设置搜索
     */
    public void initSearch(){
        //获取系统的键盘
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        search_text.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter starts a search, so one press does not search
                // twice. Returning false leaves the key to the EditText's own handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏输入法
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(
                                search_text.getApplicationWindowToken(), 0);
                    }
                    //开始搜索
                    doSearch();
                }
                return false;
            }
        });

        search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                Log.d("tag","on text change "+arg0);
                // This only toggles the clear button, so typing alone does not search on this
                // screen.
                if(arg0.length()>0){
                    search_delete.setVisibility(View.VISIBLE);
                }else{
                    search_delete.setVisibility(View.GONE);
                }
            }
            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }

    public void doSearch(){
        // Resetting to page one makes the next response clear the old results instead of appending
        // to them.
        page_index=1;
        initData();
    }

    /**
     * 功能：设置列表
     */
    public void initList(){
        list = new ArrayList<SolrCourseVO>();
        // The cast holds because list was just created as an ArrayList.
        adapter = new SearchCourseListAdapter(getActivity(),(ArrayList<SolrCourseVO>) list);
        listView.setAdapter(adapter);
        adapter.setCallback(new SearchCourseListAdapter.Callback() {
            @Override
            public void onClick(View v, int po) {
                if (isMcourse) {
                    Intent intent = new Intent(context, MCourseDetailsActivity.class);
                    // po is a position in list, and the course id is passed as a string under the
                    // id key.
                    intent.putExtra("id", String.valueOf(list.get(po).getId()));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, CourseDetailsActivity.class);
                    intent.putExtra("id", String.valueOf(list.get(po).getId()));
                    startActivity(intent);
                }
            }
        });

        // BOTH enables pull-down, which reloads from page one, and pull-up, which loads the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page_index = 1;
                initData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Keeps page_index as the last response left it. After a fresh search the first
                // response sets it to 2, so the first pull-up asks for page 2 and the second asks
                // for page 3.
                initData();
            }
        });
    }

    @Override
    protected void reload() {

    }

    /**
     *功能：刷新数据
     */
    public void initData(){
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        // The token is sent both as a query parameter and as a header.
        params.put("token", WorkApplication.getmSpUtil().getToken());
        // The name is sent whenever the text is present, even when it is empty.
        if(search_text.getText()!=null&&search_text.getText().toString()!=null){
            params.put("name", search_text.getText().toString());
        }
        if (majorId!=-1) {
            params.put("hierarchy", String.valueOf(majorId));
        }
        params.put("isMcourse",String.valueOf(isMcourse));
        params.put("page", String.valueOf(page_index));
        params.put("limit", String.valueOf(page_limit));
        params.put("orderType",String.valueOf(1));
        OkHttpUtils.get().url(BaseUrl.getUrl("/app/homePage/getCourseList")).
                addHeader("token", WorkApplication.getmSpUtil().getToken()).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // page_index is left unchanged, so a retry asks for the same page. The progress
                // dialog and the refresh indicator are both stopped here, just as on success.
                CommonToast.commonToast(context, e.getMessage());
                cancelProgress();
                listView.onRefreshComplete();
            }

            @Override
            public void onResponse(String response, int id) {
                SearchCourseResult result = new SearchCourseResult();
                try {
                    // If parsing throws, the empty result constructed above is kept and processing
                    // continues with it.
                    result = ObjectMapperFactory.getInstance().readValue(response,SearchCourseResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(page_index==1&&list!=null){
                    list.clear();
                }
                // Advances on every response that reaches this point, even one that adds no items.
                page_index++;
                if(result.getObj()!=null){
                    list.addAll(result.getObj());
                }
                Log.d("classify list:",""+list);
                // The cover shows only when nothing at all is in the list across the loaded pages,
                // and tapping it searches again.
                if(list==null||list.size()==0){
                    adapter.notifyDataSetChanged();
                    cover.setVisibility(View.VISIBLE);
                }else{
                    adapter.notifyDataSetChanged();
                    cover.setVisibility(View.GONE);
                }

                cancelProgress();
                listView.onRefreshComplete();
            }
        });
    }
}
