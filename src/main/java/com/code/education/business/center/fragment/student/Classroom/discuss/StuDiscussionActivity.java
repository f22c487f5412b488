/*
 * Shows one discussion's header (title, text, optional image) and a paged list of student replies.
 * From this screen the user can post a reply, enlarge images or open a reply's detail. The
 * discussion comes from either a LanclassDiscussVO "model" extra or a LanclassTask "info" extra;
 * every read of an id, title, state or image checks the first and falls back to the second.
 * initView fills the header and then calls initData, which binds the adapter, wires pull paging
 * and issues the first request; that request's callback rewrites list and advances start_page.
 * Because getDiscussSpeakList reads the extras, they are stored before initData runs.
 */
package com.code.education.business.center.fragment.student.Classroom.discuss;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassDiscussSpeakVO;
import com.code.education.business.bean.LanclassDiscussVO;
import com.code.education.business.bean.LanclassTask;
import com.code.education.business.bean.StuLanClassDiscussSpeakResult;
import com.code.education.business.center.fragment.student.Classroom.adapter.StuDiscussionAdapter;
import com.code.education.business.main.coursedetails.BigMapActivity;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 学生端讨论回复列表页
 */

public class StuDiscussionActivity extends BaseActivity {

    private Context context;

    @InjectView(id = R.id.layout_nodata)
    private LinearLayout layout_nodata;
    @InjectView(id = R.id.listView_discusstion)
    private PullToRefreshListView listView_discusstion;                                                   //讨论列表
    @InjectView(id = R.id.reply)
    private LinearLayout reply;
    @InjectView(id = R.id.layout_reply)
    private LinearLayout layout_reply;
    @InjectView(id = R.id.discuss_title)
    private TextView discuss_title;
    @InjectView(id = R.id.content)
    private TextView content;
    @InjectView(id = R.id.comment_pic_layout)
    private FrameLayout comment_pic_layout;
    @InjectView(id = R.id.comment_pic)
    private ImageView comment_pic;

    /**
     * Reply rows shown by the adapter. The list is never reassigned, only cleared and appended,
     * with notifyDataSetChanged after each change.
     */
    private List<LanclassDiscussSpeakVO> list = new ArrayList<>();
    /**
     * Set from the "model" extra. When it is null, info must be non-null, because every fallback
     * branch dereferences info.
     */
    private LanclassDiscussVO lanclassDiscussVO;
    private LanclassTask info;
    private StuDiscussionAdapter adapter;

    private int limit = 10;  // 分页每次加载10条数据
    /**
     * One-based number of the next page to request. For example, the first load sends page=1 and
     * leaves 2, and a pull-up then requests page 2.
     */
    private int start_page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_discussion_stu);
        context = getActivity();
    }

    @Override
    protected void setOnClickListener() {
        // Both the reply button and the header image are routed to onSingleClick below.
        reply.setOnClickListener(this);
        comment_pic.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.reply:
                //我要评论
                Intent intent = new Intent(StuDiscussionActivity.this, StuAddDiscussionActivity.class);
                if (lanclassDiscussVO!=null) {
                    // The add-reply page receives the discussion id under "info": the VO's id, or
                    // otherwise the task's taskId, with request code 9001.
                    intent.putExtra("info", lanclassDiscussVO.getId());
                }else{
                    intent.putExtra("info", info.getTaskId());
                }
                startActivityForResult(intent, 9001);
                break;
            case R.id.comment_pic:
                if (lanclassDiscussVO!=null) {
                    // The full-size viewer gets the stored file path itself, not the prefixed URL
                    // used for the header thumbnail.
                    BigMapActivity.enterIn(this, lanclassDiscussVO.getFileOne());
                }else{
                    BigMapActivity.enterIn(this, info.getFileOne());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initView() {
        showTopBackRefresh();
        lanclassDiscussVO = (LanclassDiscussVO) getIntent().getSerializableExtra("model");
        info = (LanclassTask) getIntent().getSerializableExtra("info");
        if (lanclassDiscussVO!=null) {
            discuss_title.setText(lanclassDiscussVO.getTitle());
            content.setText(lanclassDiscussVO.getContent());
            // Replying is offered only when the state is exactly 2; for any other state the reply
            // bar is hidden. A discussion opened from the list with state 3 therefore shows its
            // replies but no reply bar.
            if(lanclassDiscussVO.getState() != 2){
                layout_reply.setVisibility(View.GONE);
            }
            // The image URL is the global image prefix joined with fileOne. A null fileOne hides
            // the image frame entirely.
            if (lanclassDiscussVO.getFileOne()!=null) {
                comment_pic_layout.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() +lanclassDiscussVO.getFileOne(), comment_pic);
            }else{
                comment_pic_layout.setVisibility(View.GONE);
            }
        }else{
            // The task fallback mirrors the branch above, using taskTitle, content, taskState and
            // the task's fileOne.
            discuss_title.setText(info.getTaskTitle());
            content.setText(info.getContent());
            if(info.getTaskState() != 2){
                layout_reply.setVisibility(View.GONE);
            }
            if (info.getFileOne()!=null) {
                comment_pic_layout.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() +info.getFileOne(), comment_pic);
            }else{
                comment_pic_layout.setVisibility(View.GONE);
            }
        }

        // Runs last, so the first reply request sees the extras read above.
        initData();
    }

    /**
     * 刷新数据
     */
    @Override
    protected void reload() {
        // Resetting to 1 makes the next successful response clear the list instead of appending to
        // it.
        start_page = 1;
        getDiscussSpeakList();
    }

    private void getDiscussSpeakList() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("token", WorkApplication.getmSpUtil().getToken());
        params.put("page", String.valueOf(start_page));
        // The discussion id comes from the VO's id or, without a VO, the task's taskId. This is
        // the same id that is sent to the add-reply page.
        if (lanclassDiscussVO!=null) {
            params.put("discussId", String.valueOf(lanclassDiscussVO.getId()));
        }else {
            params.put("discussId", String.valueOf(info.getTaskId()));
        }
        OkHttpUtils.get()
                .url(BaseUrl.getUrl("/lanclass/lanclassDiscuss/queryDiscussReplyList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build().
                execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int i) {
                        // On a network failure the spinner and refresh state are ended here,
                        // because no response handler runs.
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        cancelProgress();
                        listView_discusstion.onRefreshComplete();
                    }

                    @Override
                    public void onResponseCall(String s, int i) {
                        StuLanClassDiscussSpeakResult newQuestionResult = new StuLanClassDiscussSpeakResult();
                        try {
                            newQuestionResult = ObjectMapperFactory.getInstance().readValue(s, StuLanClassDiscussSpeakResult.class);
                            // Runs for every parsed response, before the success flag is checked.
                            RequestDemo.checkTokenFilure(getActivity(), newQuestionResult.getResultCode());
                            if (newQuestionResult.isSuccess()) {
                                if (list!=null&&start_page == 1) {
                                    list.clear();
                                }
                                // Advances on every successful response, even when the page is
                                // empty.
                                start_page++;

                                if (newQuestionResult.getObj() != null && newQuestionResult.getObj().getList().size()!=0) {
                                    list.addAll(newQuestionResult.getObj().getList());
                                    adapter.notifyDataSetChanged();
                                    listView_discusstion.onRefreshComplete();
                                    // The hasNextPage flag is passed to loadMore. Exceptions there
                                    // are only logged, so the visibility update below still
                                    // happens.
                                    boolean isLastPage = newQuestionResult.getObj().isHasNextPage();
                                    try {
                                        MyPullToRefreshListView.loadMore(listView_discusstion, isLastPage);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                    layout_nodata.setVisibility(View.GONE);
                                    listView_discusstion.setVisibility(View.VISIBLE);
                                } else {
                                    // An empty page still ends the pull animation. The empty
                                    // layout is shown only when no earlier rows are loaded, so
                                    // reaching the end keeps the list visible.
                                    listView_discusstion.onRefreshComplete();
                                    if (list.isEmpty()) {
                                        layout_nodata.setVisibility(View.VISIBLE);
                                        listView_discusstion.setVisibility(View.GONE);
                                    }
                                }
                                // The spinner is closed inside each branch rather than after the
                                // try block, so the catch below has to close it separately.
                                cancelProgress();
                            }
                            else {
                                cancelProgress();
                                CommonToast.commonToast(getActivity(), newQuestionResult.getMsg());
                                // A server-side failure shows its message and the empty layout,
                                // even when rows from earlier pages are loaded.
                                layout_nodata.setVisibility(View.VISIBLE);
                                listView_discusstion.setVisibility(View.GONE);
                            }

                        }catch (Exception e) {
                            // A parse or handling error is only logged, with no toast. The adapter
                            // is refreshed and the spinner and pull state are ended, so the screen
                            // is not left waiting.
                            e.printStackTrace();
                            adapter.notifyDataSetChanged();
                            cancelProgress();
                            listView_discusstion.onRefreshComplete();
                        }
                    }
                });
    }

    public void initData() {
        adapter = new StuDiscussionAdapter(context, list);
        listView_discusstion.setAdapter(adapter);
        // BOTH means pull-down reloads from page 1 and pull-up fetches the next page.
        listView_discusstion.setMode(PullToRefreshBase.Mode.BOTH);
        listView_discusstion.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//下拉刷新
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//上加载更多
                getDiscussSpeakList();
            }
        });//加载更多
        getDiscussSpeakList();

        // Tapping a reply opens its detail page with the reply as "model". The discussion source
        // goes as "discussInfo", or as "info" for a task, with request code 9001.
        adapter.setCallback(new StuDiscussionAdapter.Callback() {
            @Override
            public void onClick(View v, int index) {
                Intent intent = new Intent(context, StuDiscussionDetailActivity.class);
                if (lanclassDiscussVO!=null) {
                    intent.putExtra("discussInfo",lanclassDiscussVO);
                }else {
                    intent.putExtra("info",info);
                }

                intent.putExtra("model", list.get(index));
                startActivityForResult(intent, 9001);
            }

            @Override
            public void onClickAttachment(View v, int index) {
                // An attachment tap shows that reply's speakFile in the full-size viewer.
                BigMapActivity.enterIn(StuDiscussionActivity.this, list.get(index).getSpeakFile());
            }
        });
    }
}
