/*
 * Lets a teacher pick exam papers for a class and publish them. Papers load in pages of 10 from
 * selectExam into list, with check holding one Boolean per paper in the same order, and
 * AddTestListAdapter sharing both lists. Pull-down reloads from page 1 and pull-up appends the
 * next page. The select-all control sets every check entry at once. Submit collects the checked
 * papers into newList, joins their ids and posts them with the class id to publishExam, finishing
 * the screen on success.
 */
package com.code.education.business.center.fragment.teacher.Classroom.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.code.education.R;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.PaperInfo;
import com.code.education.business.bean.PaperInfoPGResult;
import com.code.education.business.center.fragment.teacher.Classroom.test.adapter.AddTestListAdapter;
import com.code.education.frame.Commonbean.CommonResult;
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

import okhttp3.Call;

/***
 * 添加测验的界面
 */
public class AddTestActivity extends BaseActivity {

    private Context context;  //上下文
    @InjectView(id = R.id.list_view)
    private PullToRefreshListView list_view;  //列表

    @InjectView(id = R.id.choose_all)  //全选按钮
    private LinearLayout choose_all;
    @InjectView(id = R.id.btn_choose_all)
    private RadioButton btn_choose_all;
    @InjectView(id = R.id.notata)  //无数据界面
    private LinearLayout notata;
    @InjectView(id = R.id.submit)  //提交按钮
    private LinearLayout submit;

    /**
     * Entry i is the selection of list entry i; getList clears and appends both lists together, so
     * their sizes match after each successful load.
     */
    private List<Boolean> check = new ArrayList<>();   //用来保存选中状态的数据
    private List<PaperInfo> list = new ArrayList<>(); //列表展示的数据
    /**
     * Rebuilt from scratch on every submit with the papers whose check entry is true.
     */
    private List<PaperInfo> newList = new ArrayList<>();
    private AddTestListAdapter adapter;  //列表的适配器
    /**
     * Reset to false whenever a page arrives, because the new papers start unchecked.
     */
    private boolean is_choose_all = false;   //是否全选
    /**
     * Reused buffer for the joined paper ids; it is emptied before each submit.
     */
    StringBuilder sb = new StringBuilder();
    /**
     * The next page to request. It starts at 1, is reset by reload, and is incremented after each
     * successful response.
     */
    private int page = 1;
    private LanclassInfo model;

    /**
     * Started for a result with request code 9001, so the caller can tell this screen's result
     * apart. The class travels as a Serializable under the key "model", which initView reads back.
     */
    public static void enterIn(Activity activity, LanclassInfo model) {
        Intent intent = new Intent(activity, AddTestActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_test);  //设置布局
        CommonStyle.fullScreen(getActivity());  //设置沉浸式状态栏
        context = getActivity();
    }

    @Override
    protected void setOnClickListener() {
        choose_all.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.choose_all:  //全选按钮
                // The flag and every check entry move together. For example, with three papers all
                // unchecked, one tap sets the flag and all three entries to true, and a second tap
                // sets them all back to false.
                if (is_choose_all) {  //如果is_choose_all是ture
                    // 表示全部的多选框选中，那么点击全选后就应该取消所有的多选框，设置check值为false
                    is_choose_all = !is_choose_all;
                    for (int i = 0; i < check.size(); i++) {
                        check.set(i, is_choose_all);
                    }
                    adapter.notifyDataSetChanged();
                    btn_choose_all.setChecked(false);
                } else {   //否则
                    is_choose_all = !is_choose_all; //将is_choose_all置反
                    for (int i = 0; i < check.size(); i++) {  //遍历check赋值为true，表示将所有的多选框都选中
                        check.set(i, is_choose_all);
                    }
                    adapter.notifyDataSetChanged();
                    btn_choose_all.setChecked(true);
                }
                break;
            case R.id.submit:  //提交按钮
                // For example, papers with ids 7, 9 and 12 and checks false, true, true give
                // newList [9, 12], and sb then becomes "9,12," with a trailing comma that is sent
                // as is.
                if (newList != null) {
                    newList.clear();
                }
                //循环遍历list，判断每一个选项是否被选中，如果被选中就会把newList添加进去
                for (int i = 0; i < list.size(); i++) {
                    if (check != null && check.get(i)) {
                        newList.add(list.get(i));
                    }
                }
                if (sb.length() != 0) {
                    sb.setLength(0);
                }
                //拼接字符串的id值
                for (int i = 0; i < newList.size(); i++) {
                    sb.append(newList.get(i).getId().toString()).append(",");
                }
                // With nothing selected, only a toast is shown and no request is made.
                if (newList != null && newList.size() > 0) {
                    submit(sb.toString());
                } else {
                    CommonToast.commonToast(AddTestActivity.this, "还未选择需要发布的测验");
                }
                break;
        }
    }

    @Override
    protected void initView() {
        // This must be assigned before setListAdapter, because that method ends by calling
        // getList, which reads model.getId().
        model = (LanclassInfo)getIntent().getSerializableExtra("model");
        showTopBackRefresh();
        showTopTitle("发布测验");  //设置顶部标题
        setListAdapter();    //设置列表的adapter
    }

    @Override
    protected void reload() {
        // Resetting page makes the next response clear list and check before adding the new
        // results.
        page=1;
        getList();
    }

    //设置列表的adapter
    public void setListAdapter() {

        // The adapter receives the same list and check objects, so in-place changes made here show
        // after notifyDataSetChanged.
        adapter = new AddTestListAdapter(AddTestActivity.this, list, check);
        list_view.setAdapter(adapter);
        list_view.setMode(PullToRefreshBase.Mode.BOTH);   //设置了可上拉下拉效果
        // 设置下拉刷新和上拉加载的监听事件
        list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getList();
            }
        });
        // Requests the first page as soon as the adapter is set.
        getList();
    }

    /**
     * 请求网络
     */
    private void getList() {
        showProgress();
        // Request parameters: the class id, kind fixed at 3, the current page and a page size of
        // 10.
        final Map<String, String> map = new HashMap<>();
        map.put("lanclassId", model.getId().toString());
        map.put("kind", String.valueOf(3));
        map.put("page", String.valueOf(page));
        map.put("limit", String.valueOf(10));
        OkHttpUtils
                .post()
                .url(BaseUrl.getUrl("/lanclass/teacherExam/selectExam"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(map).build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(AddTestActivity.this, e.getMessage());
                        cancelProgress();
                        list_view.onRefreshComplete();

                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        PaperInfoPGResult result = new PaperInfoPGResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, PaperInfoPGResult.class);
                            if (result.isSuccess() && result.getObj() != null) {
                                // Only a first-page response replaces the data. For example, after
                                // a reload page is 1, so both lists are cleared, ten papers are
                                // added and page becomes 2, and a pull-up then appends page 2.
                                if (list != null && page == 1) {
                                    list.clear();
                                }
                                if (check != null && page == 1) {
                                    check.clear();
                                }
                                // The page advances after any successful response with data, even
                                // when that page comes back empty.
                                page++;
                                if (result.getObj() != null && result.getObj().getList().size() != 0) {
                                    list.addAll(result.getObj().getList());
                                    // Adds one false entry per new paper, keeping check the same
                                    // size as list.
                                    List<Boolean> newChecks = new ArrayList<>();
                                    for (int i = 0; i < result.getObj().getList().size(); i++) {
                                        newChecks.add(false);
                                    }
                                    check.addAll(newChecks);
                                    is_choose_all = false;
                                    btn_choose_all.setChecked(false);
                                    adapter.notifyDataSetChanged();
                                    list_view.onRefreshComplete();
                                    // A failure in loadMore is caught here, so the no-data view is
                                    // still hidden and the list still shown.
                                    try {
                                        MyPullToRefreshListView.loadMore(list_view, result.getObj().isHasNextPage());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    notata.setVisibility(View.GONE);
                                    list_view.setVisibility(View.VISIBLE);
                                } else if (list.isEmpty()) {
                                    notata.setVisibility(View.VISIBLE);
                                    list_view.setVisibility(View.GONE);
                                }
                            } else {
                                // Failure or a null obj shows the server message and the no-data
                                // view, but leaves list and check unchanged.
                                CommonToast.commonToast(AddTestActivity.this, result.getMsg());
                                notata.setVisibility(View.VISIBLE);
                                list_view.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // These run after the try block, so the indicators stop even when parsing
                        // throws.
                        cancelProgress();
                        list_view.onRefreshComplete();

                    }
                });
    }

    /**
     * 根据传入的列表设置全选状态
     *
     * @param CheckList 不为空时取消全选，为空时设为全选
     */
    public void isChoose_all(List<Boolean> CheckList) {

        // A non-empty argument clears the select-all flag and button, and an empty one sets both.
        // The check entries themselves are not changed here.
        if (CheckList.size() != 0) {//列表不为空 是否全选中的标准为false
            is_choose_all = false;
            btn_choose_all.setChecked(false);
        } else {//反之 为true
            is_choose_all = true;
            btn_choose_all.setChecked(true);
        }
        adapter.notifyDataSetChanged();//刷新adapter
    }

    /**
     * 请求网络,将选择的测验提交
     */
    private void submit(String ids) {
        Map<String, String> map = new HashMap<>();
        // The ids are comma-joined with a trailing comma, in the form built in onSingleClick.
        map.put("paperIds", ids);
        map.put("lanclassId", model.getId().toString());
        showProgress();
        OkHttpUtils
                .post()
                .url(BaseUrl.getUrl("/lanclass/teacherExam/publishExam"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(map).build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(AddTestActivity.this, e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        CommonResult result = new CommonResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                            // On success this shows a toast and ends via finishWithNeedRefresh; on
                            // failure the server message is shown and the screen stays open.
                            if (result.isSuccess()) {
                                CommonToast.commonToast(AddTestActivity.this, "发布成功");
                                finishWithNeedRefresh();
                            } else {
                                CommonToast.commonToast(AddTestActivity.this, result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The progress indicator is hidden on every response path, including a
                        // parse failure.
                        cancelProgress();
                    }
                });
    }
}
