/*
 * Shows the students who answered one classroom question task, lets the teacher score each of
 * them, and can end the task. The task arrives as a serialized extra under "model". initView reads
 * it, then setListAdapter binds oldList to the pull-to-refresh list and runs the first getList, so
 * info must be set before any request is made. getList fills oldList, which
 * RushAnswerDetailAdapter shares. The adapter calls back into int_dialog, whose buttons run
 * giveScore, and a successful score reloads the list. endIt asks the server to finish the task and
 * closes the screen with a result for the caller.
 */
package com.code.education.business.center.fragment.teacher.Classroom.question;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.code.education.R;
import com.code.education.business.bean.ConnResult;
import com.code.education.business.bean.LanclassQuesUserVO;
import com.code.education.business.bean.LanclassQuesUserVOPGResult;
import com.code.education.business.bean.LanclassQuestionTask;
import com.code.education.business.center.fragment.teacher.Classroom.question.adapter.RushAnswerDetailAdapter;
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

public class RushAnswerDetailActivity extends BaseActivity {
    @InjectView(id=R.id.list_view)
    private PullToRefreshListView listView;
    @InjectView(id=R.id.end)
    private LinearLayout end;
    @InjectView(id=R.id.notata)
    private LinearLayout notata;

    /**
     * The task passed in through enterIn. Its id is sent by every request and its title heads the
     * screen. It stays null until initView runs.
     */
    private LanclassQuestionTask info;
    private RushAnswerDetailAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so it must be changed in place with clear
     * and addAll and never reassigned, or the adapter would keep showing the old rows.
     */
    List<LanclassQuesUserVO> oldList = new ArrayList<LanclassQuesUserVO>();
    /**
     * Starts at 1 and is set back to 1 by reload. getList clears oldList only while it is 1 and
     * increments it after each parsed response, so later pull-up responses are appended. It is not
     * sent to the server.
     */
    private int page = 1;
    private Context context;
    /**
     * Holds the scoring dialog most recently built by int_dialog; its button listeners dismiss
     * through this field.
     */
    private Dialog dialog;

    /**
     * Starts this screen for a result with request code 9001, carrying the task as a Serializable
     * extra under "model", the same key initView reads back.
     */
    public static void enterIn(Activity act, LanclassQuestionTask info) {
        Intent inte = new Intent(act, RushAnswerDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", info);
        inte.putExtras(bundle);
        act.startActivityForResult(inte, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rush_answer_detail_activity);
        CommonStyle.fullScreen(getActivity());
        context = getActivity();
    }

    /**
     * The end button finishes the task, and the no-data panel also works as tap-to-retry,
     * reloading the list.
     */
    @Override
    protected void setOnClickListener() {
        end.setOnClickListener(this);
        notata.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()){
            case R.id.end:
                endIt();
                break;
            case R.id.notata:
                reload();
                break;
        }
    }

    @Override
    protected void initView() {
        showTopBackRefresh();
        // The key must match the one used in enterIn; without the extra, info is null and the
        // title call below throws.
        info = (LanclassQuestionTask) getIntent().getSerializableExtra("model");
        showTopTitle(info.getTitle());
        // setListAdapter also fires the first request, so it must run after info is assigned.
        setListAdapter();
    }

    @Override
    protected void reload() {
        // Resetting page to 1 makes the next response replace the list instead of being appended
        // to it.
        page = 1;
        getList();
    }

    /**
     * Posts the task id to the end-question endpoint while a progress indicator shows. On success
     * the server message is toasted, result code 201905 is set for the caller that started this
     * screen with 9001, and the screen finishes. When the success flag is false only the message
     * is shown and the screen stays open. A parse error is printed, and the progress is cancelled
     * in every case.
     */
    private void endIt() {
        showProgress();
        String url = "/lanclass/question/overQuestion";
        Map<String, String> params = new HashMap<>();
        params.put("id", info.getId().toString());
        OkHttpUtils.post().url(BaseUrl.getUrl(url)).addHeader("token", WorkApplication.getmSpUtil().getToken()).params(params).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
                cancelProgress();
            }
            @Override
            public void onResponseCall(String response, int id) {
                CommonResult obj = new CommonResult();
                try {
                    obj = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                    if (obj.isSuccess()){
                        CommonToast.commonToast(RushAnswerDetailActivity.this, obj.getMsg());
                        RushAnswerDetailActivity.this.setResult(201905);
                        RushAnswerDetailActivity.this.finish();
                    } else {
                        CommonToast.commonToast(RushAnswerDetailActivity.this, obj.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cancelProgress();
            }
        });
    }

    /**
     * Binds oldList to the list view and enables pulling in both directions. Pulling down reloads
     * from page 1, while pulling up calls getList without resetting page, so its rows are
     * appended. It finishes by fetching the first load.
     */
    public void setListAdapter() {
        adapter = new RushAnswerDetailAdapter(RushAnswerDetailActivity.this, oldList);
        listView.setAdapter(adapter);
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
        getList();
    }

    /**
     * Fetches the answering students for this task with a limit of 1000000, so a single request
     * asks for up to that many rows. A progress indicator shows until the callback ends.
     */
    private void getList() {
        showProgress();
        //获取列表等取数据
        String url = "/lanclass/question/queryPersonnelList";
        Map<String, String> params = new HashMap<>();
        params.put("quesTaskId", info.getId().toString());
        params.put("limit", "1000000");
        OkHttpUtils.get().url(BaseUrl.getUrl(url)).addHeader("token", WorkApplication.getmSpUtil().getToken()).params(params).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                // On a network error the refresh spinner is also stopped, so the list can be
                // pulled again.
                CommonToast.commonToast(getActivity(), e.getMessage());
                listView.onRefreshComplete();
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                LanclassQuesUserVOPGResult obj = new LanclassQuesUserVOPGResult();
                try {
                    obj = ObjectMapperFactory.getInstance().readValue(response, LanclassQuesUserVOPGResult.class);
                    // With page at 1 the old rows are dropped before the new ones are added. For
                    // example, after reload page is 1, so the list is cleared and page becomes 2;
                    // a following pull-up sees 2 and appends.
                    if (oldList != null && page == 1){
                        oldList.clear();
                    }
                    page++;
                    // Rows are shown only when the call succeeded and returned a non-empty list.
                    // Any other outcome, including an empty pull-up after earlier rows, hides the
                    // list and shows the no-data panel.
                    if (obj.isSuccess() && obj.getObj() != null && obj.getObj().getList().size() != 0) {
                        oldList.addAll(obj.getObj().getList());
                        adapter.notifyDataSetChanged();
                        listView.onRefreshComplete();
                        // The next-page flag is handed to loadMore inside its own try, so an
                        // exception there does not skip the visibility switch below.
                        try {
                            MyPullToRefreshListView.loadMore(listView, obj.getObj().isHasNextPage());
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        listView.setVisibility(View.VISIBLE);
                        notata.setVisibility(View.GONE);
                    } else {
                        listView.onRefreshComplete();
                        listView.setVisibility(View.GONE);
                        notata.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cancelProgress();
            }
        });
    }

    /**
     * Posts one student's score. The parameter is named "ids", but this method sends a single id.
     * No progress is shown and a network error is toasted. Only a success triggers reload, which
     * makes the new point appear in the list; a false success flag is silent.
     */
    private void giveScore(String id, String score) {
        String url = "/lanclass/question/batchScoring";
        Map<String, String> params = new HashMap<>();
        params.put("ids", id);
        params.put("point", score);
        OkHttpUtils.post().url(BaseUrl.getUrl(url)).addHeader("token", WorkApplication.getmSpUtil().getToken()).params(params).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
            }
            @Override
            public void onResponseCall(String response, int id) {
                ConnResult data = new ConnResult<>();
                try {
                    data = ObjectMapperFactory.getInstance().readValue(response, ConnResult.class);
                    if (data.isSuccess()) {
                        reload();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * id is the LanclassQuesUserVO id passed by RushAnswerDetailAdapter. The six buttons score 5
     * down to 0. Each one sends the score and then closes the dialog; cancel closes it.
     */
    public void int_dialog(final String id) {
        // A new dialog is built on every call and replaces the field, so the dismiss calls in the
        // listeners act on this newest dialog.
        dialog = new Dialog(context, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(true); //点击外部弹窗消失
        dialog.setCancelable(true);  //点击屏幕或物理返回键，dialog消失
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);  //底部
        window.setWindowAnimations(R.style.dialog_animation); // 添加动画
        //获取填充后的视图
        View view = View.inflate(context, R.layout.dialog_question_detail_score, null);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null){
                    dialog.dismiss();
                }
            }
        });

        // Each score button sends its value and then dismisses at once. giveScore is asynchronous,
        // so the dialog closes without waiting for the server.
        view.findViewById(R.id.score_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giveScore(id, "5");
                if (dialog != null){
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.score_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giveScore(id, "4");
                if (dialog != null){
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.score_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giveScore(id, "3");
                if (dialog != null){
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.score_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giveScore(id, "2");
                if (dialog != null){
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.score_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giveScore(id, "1");
                if (dialog != null){
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.score_0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giveScore(id, "0");
                if (dialog != null){
                    dialog.dismiss();
                }
            }
        });

        window.setContentView(view); //设置弹窗内容
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams wlp = window.getAttributes();
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();  //设置弹窗宽度为屏幕的宽度
        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();  //设置弹窗高度为屏幕高度的0.2
        // These attributes override the setLayout call above. Width becomes the full display width
        // and height becomes a fifth of the display height; for example, a 1920 px tall display
        // gives (int)(1920 * 0.2) = 384 px.
        wlp.width = width;
        wlp.height = (int) (height * 0.2);
        window.setAttributes(wlp);
        dialog.show();
    }
}
