/*
 * Teacher-side screen that lists one class's question tasks, fetched from the server 15 at a time
 * into a pull-to-refresh list. The class model arrives as a Serializable extra in the launching
 * Intent, and the adapter and every list request depend on it. Pulling down or calling reload
 * resets the page counter to 1 and fetches again. Pulling up fetches the next page, and each
 * accepted response appends its items and advances the counter. The add button opens a bottom
 * sheet offering three kinds of new question task, while deleting a task or receiving any activity
 * result reloads the list from the first page.
 */
package com.code.education.business.center.fragment.teacher.Classroom.question;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.code.education.R;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.LanclassQuestionTask;
import com.code.education.business.bean.LanclassQuestionTaskPGResult;
import com.code.education.business.center.fragment.teacher.Classroom.question.adapter.QuestionListAdapter;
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

/**
 * 提问任务页
 */
public class QuestionActivity extends BaseActivity {

    @InjectView(id = R.id.list_view)//列表
    private PullToRefreshListView listView;
    private QuestionListAdapter adapter;
    /**
     * Shared with the adapter, which is refreshed with notifyDataSetChanged after appends; the
     * list is cleared only when a first-page response is accepted.
     */
    private List<LanclassQuestionTask> list = new ArrayList<>();
    /**
     * Next page to request; starts at 1 and goes up by one after each response whose success flag,
     * obj and list all pass the check, even if that list is empty.
     */
    private int page = 1;
    private AlertDialog.Builder builder;

    private View view;
    private Context context;
    @InjectView(id = R.id.notata)//无数据
    private LinearLayout notata;
    private LanclassInfo model;
    @InjectView(id = R.id.add)//添加按钮
    private ImageView add;

    /**
     * Started for result with request code 9001; the class model travels under the key "model",
     * which initView reads back.
     */
    public static void enterIn(Activity activity, LanclassInfo model) {
        Intent intent = new Intent(activity, QuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        CommonStyle.fullScreen(getActivity());
        context = getActivity();
    }

    @Override
    protected void setOnClickListener() {
        add.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View view) {
        switch (view.getId()) {
            case R.id.add:
                showPopMenu();
                break;

            default:
                break;
        }
    }

    @Override
    protected void initView() {
        // Must be read before setListAdapter below, because the adapter receives the model and
        // getList uses model.getId() for every request.
        model = (LanclassInfo) getIntent().getSerializableExtra("model");
        showTopBack();
        showTopTitle("提问");
        setListAdapter();
    }

    /**
     * Resetting page before fetching makes the next accepted response clear the list, so the
     * result replaces the shown items instead of being appended.
     */
    @Override
    protected void reload() {
        page = 1;
        getList();
    }

    private void showPopMenu() {
        // A new builder, dialog and inflated view are made on every tap of the add button.
        builder = new AlertDialog.Builder(getActivity(), R.style.BottomDialog);
        view = LayoutInflater.from(this).inflate(R.layout.layout_bottom_question_dialog, null);
        builder.setView(view);
        builder.create();
        final AlertDialog customAlert = builder.show();
        // Width, gravity, animation and background are set on the shown dialog's window, so the
        // sheet spans the screen width and sits at the bottom on a transparent background.
        WindowManager.LayoutParams dialogParams = customAlert.getWindow().getAttributes();
        dialogParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        customAlert.getWindow().setAttributes(dialogParams);
        customAlert.getWindow().setGravity(Gravity.BOTTOM);
        customAlert.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        customAlert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ImageView shakePhone = view.findViewById(R.id.shake_phone);
        ImageView choose = view.findViewById(R.id.choose);
        ImageView rush_answer = view.findViewById(R.id.rush_answer);
        ImageView dismiss = view.findViewById(R.id.dismiss);
        // 点击摇一摇进入创建摇一摇提问任务页
        shakePhone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The third argument selects the task type: 0 for shake, 1 for choosing a person,
                // 2 for rush answer. The sheet is dismissed after the launch so it is gone when
                // the user returns.
                AddShakeQuestionActivity.enterIn(QuestionActivity.this, model, 0);
                customAlert.dismiss();
            }
        });
        // 点击选人进入创建选人提问任务页
        choose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                AddShakeQuestionActivity.enterIn(QuestionActivity.this, model, 1);
                customAlert.dismiss();
            }
        });
        // 点击抢答进入创建抢答提问任务页
        rush_answer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                AddShakeQuestionActivity.enterIn(QuestionActivity.this, model, 2);
                customAlert.dismiss();
            }
        });
        dismiss.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                customAlert.dismiss();
            }
        });

    }

    /**
     * 设置列表的adapter
     */
    public void setListAdapter() {
        adapter = new QuestionListAdapter(this, list, model);
        listView.setAdapter(adapter);
        // 设置上拉下滑
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // 上拉下滑事件监听
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Calls getList without resetting page, so it requests the page after the last
                // accepted one.
                getList();
            }
        });
        // Initial load; page is still 1 here, so the first response fills the empty list.
        getList();
    }

    /**
     * 获取提问任务列表
     */
    private void getList() {
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", WorkApplication.getmSpUtil().getToken());
        // model and its id must be non-null, because toString is called on the id before the
        // request is built.
        params.put("lanclassId", model.getId().toString());
        params.put("isTeacher", "1");
        params.put("page", String.valueOf(page));
        // Fixed page size; together with page it selects which slice the server returns.
        params.put("limit", String.valueOf(15));
        OkHttpUtils.get().url(BaseUrl.getUrl("/lanclass/question/queryQuestionList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
                listView.onRefreshComplete();
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                LanclassQuestionTaskPGResult readValue = new LanclassQuestionTaskPGResult();
                try {
                    readValue = ObjectMapperFactory.getInstance().readValue(response, LanclassQuestionTaskPGResult.class);
                    // Any response that fails this check hides the list and shows the no-data
                    // view, whichever page was requested.
                    if (readValue.isSuccess() && readValue.getObj() != null && readValue.getObj().getList() != null) {
                        // Only a first-page response clears the list, so pull-down replaces items
                        // while pull-up appends them.
                        if (list != null && page == 1) {
                            list.clear();
                        }
                        // Trace: the first page returns 15 items, page goes from 1 to 2, and the
                        // next pull-up requests page 2.
                        page++;
                        if (null != readValue.getObj() && readValue.getObj().getList().size() != 0) {

                            list.addAll(readValue.getObj().getList());
                            adapter.notifyDataSetChanged();  // 更新列表
                            listView.onRefreshComplete();
                            // 上拉下滑调用方法
                            try {
                                // Passes the server's hasNextPage flag to the pull-to-refresh
                                // helper; exceptions from it are caught so the visibility switch
                                // below still runs.
                                MyPullToRefreshListView.loadMore(listView, readValue.getObj().isHasNextPage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            listView.setVisibility(View.VISIBLE);
                            notata.setVisibility(View.GONE);
                        } else {
                            // 隐藏列表，显示无数据提示
                            listView.setVisibility(View.GONE);
                            notata.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // 隐藏列表，显示无数据提示
                        listView.setVisibility(View.GONE);
                        notata.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // A parse failure leaves list contents and visibility unchanged; the two calls
                    // below still run.
                    e.printStackTrace();
                }
                // Runs after every response, parsed or not, so the refresh indicator and the
                // progress dialog are always closed.
                listView.onRefreshComplete();
                cancelProgress();
            }
        });
    }

    /**
     * 删除提问任务
     *
     * @param id 提问任务id
     */
    public void delQuestion(String id) {
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("quesTaskId", id);
        OkHttpUtils.post().url(BaseUrl.getUrl("/lanclass/question/delQuestion"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                CommonResult readValue = new CommonResult();
                try {
                    readValue = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                    // On failure the server's own message is shown instead of the fixed success
                    // text.
                    if (readValue.isSuccess()) {
                        CommonToast.commonToast(QuestionActivity.this, "删除成功");
                    } else {
                        CommonToast.commonToast(QuestionActivity.this, readValue.getMsg());
                    }
                    // Runs in both branches, so the list is refetched even after a refused
                    // deletion.
                    reload();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cancelProgress();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores requestCode, resultCode and data, so any result delivered here refetches the
        // list from page 1.
        reload();
    }
}
