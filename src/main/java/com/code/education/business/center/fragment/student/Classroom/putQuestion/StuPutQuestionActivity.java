/*
 * Shows a paged, pull-to-refresh list of the question tasks of one class and opens a task's own
 * screen when it is tapped. initView reads the class from the intent, sets the isTeacher flag and
 * calls setQuestionAdapter. setQuestionAdapter binds the adapter to the shared list field, wires
 * pull-down to reload and pull-up to the next page, and fires the first request.
 * getPutQuestionList appends each returned page to that list, drops tasks whose state is 1, and
 * switches between the list and the no-data panel. start_page is the paging cursor: reload resets
 * it to 1 and each successful reply advances it.
 */
package com.code.education.business.center.fragment.student.Classroom.putQuestion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.code.education.R;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.LanclassInfoVO;
import com.code.education.business.bean.LanclassQuestionTaskVO;
import com.code.education.business.bean.StuLanclassQuestionTaskResult;
import com.code.education.business.center.fragment.student.Classroom.adapter.StuPutQuestionAdapter;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class StuPutQuestionActivity extends BaseActivity {
    @InjectView(id = R.id.listView_put_question)
    private PullToRefreshListView listView_put_question;
    @InjectView(id = R.id.layout_nodata)
    private LinearLayout layout_nodata;
    private StuPutQuestionAdapter adapter;
    /**
     * Class passed under the "model" extra; when it is null the request takes the id from info
     * instead, so one of the two extras must be present.
     */
    private LanclassInfoVO lanclassInfo;
    private LanclassInfo info;
    private Context context;
    /**
     * Backing list the adapter was built on; it is cleared and refilled in place and never
     * reassigned, so the adapter always sees the current rows.
     */
    private List<LanclassQuestionTaskVO> list = new ArrayList<>();
    /**
     * Sent as the isTeacher request parameter; starts true and initView sets it false for any user
     * type other than 1.
     */
    private boolean isTeacher = true;
    /**
     * Page size sent with every request.
     */
    private int limit = 10;
    /**
     * Next page to request, counted from 1. Example: after page 1 loads it becomes 2, so the next
     * pull-up asks for page 2; a pull-down sets it back to 1.
     */
    private int start_page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_put_question_stu);
        context = getActivity();
    }

    @Override
    public void onSingleClick(View v) {

    }
    @Override
    protected void initView() {
        // Both extras are read here; getPutQuestionList prefers model and falls back to info.
        lanclassInfo = (LanclassInfoVO) getIntent().getSerializableExtra("model");
        info = (LanclassInfo) getIntent().getSerializableExtra("info");

        showTopBackRefresh();
        // user type 1 is a teacher
        if (WorkApplication.getmSpUtil().getModel().getUserType()!=1){
            isTeacher = false;
        }
        setQuestionAdapter();
    }



    @Override
    protected void setOnClickListener() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Pull-down path: with the cursor back at 1, the reply handler clears the list before adding
     * rows, so the first page replaces the old data rather than extending it.
     */
    @Override
    protected void reload() {
        start_page = 1;
        getPutQuestionList();
    }

    /**
     * Requests page start_page of limit rows and merges the reply into list. Both callbacks end by
     * completing the refresh indicator and hiding the progress dialog, so the view leaves its
     * refreshing state after any reply.
     */
    private void getPutQuestionList() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("token", WorkApplication.getmSpUtil().getToken());
        map.put("page", String.valueOf(start_page));
        map.put("limit", String.valueOf(limit));
        // String.valueOf sends the flag as "true" or "false".
        map.put("isTeacher", String.valueOf(isTeacher));
        if (lanclassInfo!=null){
            map.put("lanclassId", String.valueOf(lanclassInfo.getId()));
        }else {
            map.put("lanclassId", String.valueOf(info.getId()));
        }
        OkHttpUtils.get().url(BaseUrl.getUrl("/lanclass/question/queryQuestionList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(map)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        listView_put_question.onRefreshComplete();
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        StuLanclassQuestionTaskResult result = new StuLanclassQuestionTaskResult();
                        try {
                            // If parsing or a later step throws, the catch below only logs it, and
                            // the two lines after the try still end the refresh and the progress
                            // dialog.
                            result = ObjectMapperFactory.getInstance().readValue(response, StuLanclassQuestionTaskResult.class);
                            // The result code goes to checkTokenFilure on every parsed reply,
                            // before isSuccess is examined.
                            RequestDemo.checkTokenFilure(getActivity(), result.getResultCode());
                            if (result.isSuccess()) {
                                // Only a first-page reply clears the list; later pages append to
                                // it.
                                if (list != null && start_page == 1) {
                                    list.clear();
                                }
                                // The cursor advances on any successful reply, including one with
                                // no rows.
                                start_page++;
                                if (result.getObj() != null && result.getObj().getList().size() != 0) {
                                    list.addAll(result.getObj().getList());
                                    adapter.notifyDataSetChanged();
                                    listView_put_question.onRefreshComplete();
                                    boolean hasNext = result.getObj().isHasNextPage();
                                    try {
                                        // hasNextPage is handed to loadMore together with the list
                                        // view; an exception from it is logged and the rest of the
                                        // handling continues.
                                        MyPullToRefreshListView.loadMore(listView_put_question, hasNext);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // drop questions whose state is 1
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).getState() == 1) {
                                            list.remove(i);
                                            // Stepping i back after remove keeps the element that
                                            // slid into slot i from being skipped. Example: with
                                            // states [1, 1, 2], removing index 0 moves the second
                                            // 1 to index 0, and i-- makes the next pass check it.
                                            i--;
                                        }
                                    }
                                    adapter.notifyDataSetChanged();

                                    // Visibility follows the list after filtering, so a page made
                                    // only of state-1 tasks, with nothing kept before, shows the
                                    // no-data panel.
                                    if (list.size() > 0) {
                                        layout_nodata.setVisibility(View.GONE);
                                        listView_put_question.setVisibility(View.VISIBLE);
                                    } else {
                                        layout_nodata.setVisibility(View.VISIBLE);
                                        listView_put_question.setVisibility(View.GONE);
                                    }

                                } else if (list.isEmpty()) {
                                    // An empty or missing page switches to the no-data panel only
                                    // when nothing is loaded yet; on a later page the rows already
                                    // shown stay visible.
                                    layout_nodata.setVisibility(View.VISIBLE);
                                    listView_put_question.setVisibility(View.GONE);
                                }
                            } else {
                                // A failed result hides the list without clearing it.
                                CommonToast.commonToast(getActivity(), result.getMsg());
                                layout_nodata.setVisibility(View.VISIBLE);
                                listView_put_question.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        listView_put_question.onRefreshComplete();
                        cancelProgress();
                    }
                });
    }

    /**
     * The adapter has to exist before getPutQuestionList reaches its success path, which calls
     * notifyDataSetChanged on it; that is why it is created before the first request is fired.
     */
    public void setQuestionAdapter(){
        adapter = new StuPutQuestionAdapter(getActivity(), list);
        listView_put_question.setAdapter(adapter);
        // BOTH enables pull-down for the first page and pull-up for the next one.
        listView_put_question.setMode(PullToRefreshBase.Mode.BOTH);
        listView_put_question.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up uses start_page as the last successful reply left it.
                getPutQuestionList();
            }
        });

        getPutQuestionList();

        // pos is used as an index into list, the same list the adapter was built on.
        adapter.setCallBack(new StuPutQuestionAdapter.CallBack() {
            @Override
            public void onClick(View view, int pos) {
                // Type 2 (the rush answer) opens the rush-answer screen. Any other type (1 picked,
                // 3 shaken) opens the detail screen that lists who joined. Both use request code 9001.
                if (list.get(pos).getType() !=2){
                    Intent intent = new Intent(StuPutQuestionActivity.this, StuPutQuestionDetailActivity.class);
                    intent.putExtra("model",(Serializable)list.get(pos));
                    startActivityForResult(intent,9001);
                }else {
                    Intent intent = new Intent(StuPutQuestionActivity.this, StuRushAnswerActivity.class);
                    intent.putExtra("model",(Serializable)list.get(pos));
                    startActivityForResult(intent,9001);
                }
            }
        });
    }
}
