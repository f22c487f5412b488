/*
 * Shows a teacher the paged list of exam tasks for one class and offers a bottom sheet that opens
 * the screens for adding or creating tests. The class arrives as a serialized extra read in
 * initView, and the adapter and every request depend on it. The server returns 15 tasks per page,
 * and each successful reply goes into the one list that the adapter displays. Pull-down resets the
 * page counter to 1 and fetches again. Pull-up asks for the next page without a reset. delTest
 * removes a task on the server and then reloads from page one.
 */
package com.code.education.business.center.fragment.teacher.Classroom.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.code.education.R;
import com.code.education.business.bean.LanclassExamTaskVO;
import com.code.education.business.bean.LanclassExamTaskVOPGResult;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.center.fragment.teacher.Classroom.test.adapter.TestListAdapter;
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

public class TestActivity extends BaseActivity {
    @InjectView(id = R.id.list_view)
    private PullToRefreshListView listView;
    @InjectView(id = R.id.add)
    private ImageView add;
    @InjectView(id = R.id.notata)
    private LinearLayout notata;
    private AlertDialog.Builder builder;
    private Context context;
    private View view;
    private TestListAdapter adapter;
    /**
     * Backing list passed to the adapter once; replies clear it on page 1 and otherwise append to
     * it, then notify the adapter.
     */
    private List<LanclassExamTaskVO> list = new ArrayList<>();
    private LanclassInfo model;
    /**
     * Next page to request, counted from 1; reload sets it back to 1, and each successful reply
     * that carries a list increments it, so the next pull-up asks for the following page.
     */
    private int page = 1;

    /**
     * Starts this screen for a result and puts the class under the "model" key, the same key
     * initView reads back.
     */
    public static void enterIn(Activity from, LanclassInfo model) {
        Intent enterIn = new Intent(from, TestActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        enterIn.putExtras(bundle);
        from.startActivityForResult(enterIn, 0x2329);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_1);
        CommonStyle.fullScreen(getActivity());
        context = getActivity();
    }

    @Override
    protected void setOnClickListener() {
        add.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                showPopMenu();
                break;
        }
    }

    @Override
    protected void initView() {
        // getList calls model.getId(), so the launching intent must carry this extra.
        model = (LanclassInfo) getIntent().getSerializableExtra("model");
        showTopBack();
        showTopTitle("测验");
        setListAdapter();
    }

    @Override
    protected void reload() {
        // Resetting to 1 makes the next reply clear the list before appending, so the refresh
        // replaces the old rows instead of adding to them.
        page = 1;
        getList();
    }

    private void showPopMenu() {
        // A new builder and a freshly inflated sheet are made on every tap, so the listeners below
        // belong to this dialog alone.
        builder = new AlertDialog.Builder(getActivity(), R.style.BottomDialog);
        view = LayoutInflater.from(this).inflate(R.layout.layout_bottom_test_dialog, null);
        builder.setView(view);
        builder.create();
        // The window is changed after show, so full width, bottom gravity, the slide animation and
        // the transparent background all apply to the dialog now on screen.
        final AlertDialog customAlert = builder.show();
        //获取Dialog的Window
        Window dialogWindow = customAlert.getWindow();
        //获取window的LayoutParams
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(attributes);
        dialogWindow.setGravity(Gravity.BOTTOM);//显示在底部
        dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);//添加动画,底部弹出和底部消失的动画
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

        ImageView choose = (ImageView) view.findViewById(R.id.choose);
        ImageView created_test = (ImageView) view.findViewById(R.id.created_test);
        ImageView dismiss = (ImageView) view.findViewById(R.id.dismiss);
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option opens its screen with the same class and then closes the sheet.
                AddTestActivity.enterIn(TestActivity.this, model);
                customAlert.dismiss();
            }
        });
        created_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreatedTestListActivity.enterIn(TestActivity.this, model);
                customAlert.dismiss();
            }
        });

        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customAlert.dismiss();
            }
        });
    }

    public void setListAdapter() {
        adapter = new TestListAdapter(TestActivity.this, list, model);
        listView.setAdapter(adapter);
        // BOTH turns on pull-down, which reloads from page 1, and pull-up, which requests the next
        // page without a reset.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getList();
            }
        });
        // First load; page is still 1 here, so this fetches the first page.
        getList();
    }

    /**
     * Sends the class id, isTeacher "1", the current page and a fixed limit of 15, with the token
     * as a header. On a network error it shows the exception message and closes both the refresh
     * state and the progress indicator.
     */
    private void getList() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("lanclassId", model.getId().toString());
        map.put("isTeacher", "1");
        map.put("page", String.valueOf(page));
        map.put("limit", String.valueOf(15));
        OkHttpUtils.get().url(BaseUrl.getUrl("/lanclass/examTask/allLanclassList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(map)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(TestActivity.this.getActivity(), e.getMessage());
                        listView.onRefreshComplete();
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        LanclassExamTaskVOPGResult sommonResult = new LanclassExamTaskVOPGResult();
                        try {
                            sommonResult = ObjectMapperFactory.getInstance().readValue(response, LanclassExamTaskVOPGResult.class);
                            // Only this branch advances paging. A failed result, or one without an
                            // object or list, hides the list and shows the empty view, even when
                            // earlier pages are loaded.
                            if (sommonResult.isSuccess() && sommonResult.getObj() != null && sommonResult.getObj().getList() != null) {
                                // The clear sits inside the success branch, so a failed reload
                                // leaves the old rows in memory even though the empty view hides
                                // them.
                                if (list != null && page == 1) {
                                    list.clear();
                                }
                                // Example: after reload page is 1, and a successful reply clears
                                // the list, appends, and sets page to 2, so the next pull-up
                                // requests page 2.
                                page += 1;
                                // An empty page swaps the list for the empty view only when no
                                // tests have been loaded.
                                if ((sommonResult.getObj() == null || sommonResult.getObj().getList().size() == 0) && list.isEmpty()) {
                                    listView.setVisibility(View.GONE);
                                    notata.setVisibility(View.VISIBLE);
                                } else {
                                    // Later pages append without clearing. An empty later page
                                    // adds nothing and keeps the list visible, because the list is
                                    // not empty.
                                    list.addAll(sommonResult.getObj().getList());
                                    adapter.notifyDataSetChanged();
                                    listView.onRefreshComplete();
                                    //自动加载更多调用此方法
                                    //加载更多结束需要设置开关
                                    try {
                                        // hasNextPage from the reply decides whether more can be
                                        // loaded. Exceptions here are caught, so the visibility
                                        // switch below still runs.
                                        MyPullToRefreshListView.loadMore(listView, sommonResult.getObj().isHasNextPage());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    listView.setVisibility(View.VISIBLE);
                                    notata.setVisibility(View.GONE);
                                }
                            } else {
                                listView.setVisibility(View.GONE);
                                notata.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Outside the try, so the refresh state and progress indicator also close
                        // when parsing fails.
                        listView.onRefreshComplete();
                        cancelProgress();
                    }
                });
    }

    /**
     * Posts the task id, with the token sent both as a header and as a parameter. Any reply that
     * parses shows a toast and then reloads from page 1. A parse failure skips the reload. A
     * network error only shows the message and closes the progress indicator.
     */
    public void delTest(String examTaskId) {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("examTaskId", examTaskId);
        map.put("token", WorkApplication.getmSpUtil().getToken());
        OkHttpUtils.post().url(BaseUrl.getUrl("/lanclass/teacherExam/delByTaskId"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(map)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(TestActivity.this.getActivity(), e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        CommonResult sommonResult = new CommonResult();
                        try {
                            sommonResult = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                            if (sommonResult != null && sommonResult.isSuccess()) {
                                CommonToast.commonToast(TestActivity.this, "删除成功");
                            } else {
                                CommonToast.commonToast(TestActivity.this, sommonResult.getMsg());
                            }
                            // Reload runs whether the delete succeeded or not, so the list is
                            // fetched again from the server either way.
                            reload();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        cancelProgress();
                    }
                });
    }

    /**
     * Passes the result straight to the superclass; this class adds no handling for the screens it
     * starts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
