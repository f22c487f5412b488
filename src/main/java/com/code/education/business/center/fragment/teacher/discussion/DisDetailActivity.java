/*
 * Shows the question passed in by enterIn in the header, then loads its replies page by page from
 * the server into list, which DisDetailAdapter displays. The page field holds the next page to ask
 * for; reload resets it to 1, and a response for page 1 replaces the rows instead of adding to
 * them. Sending or deleting a reply, or a 9001 result from a screen started here, changes
 * backResult, which finishWithNeedRefresh hands back when the screen closes. Every request sends
 * the stored token both as a parameter and as a header.
 */
package com.code.education.business.center.fragment.teacher.discussion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.DiscussionInfoVO;
import com.code.education.business.bean.DiscussionReplyVO;
import com.code.education.business.bean.DiscussionReplyVOPGResult;
import com.code.education.business.center.fragment.teacher.discussion.adapter.DisDetailAdapter;
import com.code.education.business.main.coursedetails.BigMapActivity;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.freshlibrary.PullToRefreshBase;
import com.code.education.frame.freshlibrary.PullToRefreshListView;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.DateUtils;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.MyPullToRefreshListView;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Shows one question on a knowledge point and the paged replies to it. Anyone can reply to the
 * question here, or tap a reply to answer its author; the teacher can also delete replies. Once a
 * reply is sent or deleted it answers 201901, and the question list it was opened from reloads.
 */
public class DisDetailActivity extends BaseActivity {

    /**
     * Shared with the adapter and filled in place. This class never replaces the list, so
     * notifyDataSetChanged sees the new rows.
     */
    private List<DiscussionReplyVO> list = new ArrayList<>();
    private DisDetailAdapter adapter;
    /**
     * Next page to request, counting from 1. reload sets it to 1, and each successful response
     * adds one.
     */
    private int page = 1;
    private DiscussionInfoVO model;
    /**
     * Read from the intent (false when absent) and passed on to the adapter.
     */
    private boolean isTeacher;
    /** What Back answers: 201901 once a reply is sent or deleted here, else the refresh result. */
    private int backResult = 9001;

    @InjectView(id = R.id.notata)
    private LinearLayout notata;

    @InjectView(id = R.id.list_view)
    private PullToRefreshListView listView;

    @InjectView(id = R.id.pic)
    private RoundAngleImageView pic;

    @InjectView(id = R.id.name)
    private TextView name;

    @InjectView(id = R.id.time)
    private TextView time;

    @InjectView(id = R.id.content)
    private TextView content;

    @InjectView(id = R.id.attachment)
    private ImageView attachment;

    @InjectView(id = R.id.reply_content)
    private EditText reply_content;

    @InjectView(id = R.id.send)
    private TextView send;

    /**
     * The question must be Serializable to go into the bundle. The opener receives request code
     * 9001 back, together with the result set by finishWithNeedRefresh.
     */
    public static void enterIn(Activity activity, DiscussionInfoVO model, boolean isTeacher) {
        Intent intent = new Intent(activity, DisDetailActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("model", model);
        b.putBoolean("isTeacher", isTeacher);
        intent.putExtras(b);
        activity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dis_detail);
        CommonStyle.fullScreen(getActivity());
    }

    @Override
    protected void setOnClickListener() {
        attachment.setOnClickListener(this);
        send.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.attachment:
                // Only reachable while the attachment is visible, and initView makes it visible
                // only when attach is non-null.
                BigMapActivity.enterIn(this, model.getAttach());
                break;
            case R.id.send:
                // Input that StringUtil.isNull judges empty is refused with a toast asking for
                // reply content; otherwise the raw text is sent.
                if (StringUtil.isNull(reply_content.getText().toString())) {
                    CommonToast.commonToast(this, "请输入回复内容");
                } else {
                    createReply(reply_content.getText().toString());
                }
                break;
        }
    }

    @Override
    protected void initView() {
        showTopBackRefresh();
        showTopTitle("问题详情");
        // Both extras come from enterIn. The header below dereferences model, so the activity
        // needs that extra.
        model = (DiscussionInfoVO) getIntent().getSerializableExtra("model");
        isTeacher = getIntent().getBooleanExtra("isTeacher", false);

        StringUtil.setTextForView(name, model.getFromUserName());
        StringUtil.setTextForView(time, DateUtils.formatMinute(model.getCreateTime()));
        StringUtil.setTextForView(content, model.getTitle());
        // Image paths are relative, so the global image URL is put in front. With no head image,
        // pic is left as laid out.
        if (model.getFromUserHeadImage() != null) {
            ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + model.getFromUserHeadImage(), pic);
        }
        // A question without an attachment hides the image with GONE, so it takes no space.
        if (model.getAttach() != null) {
            attachment.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + model.getAttach(), attachment);
        } else {
            attachment.setVisibility(View.GONE);
        }

        adapter = new DisDetailAdapter(this, list, model, isTeacher);
        listView.setAdapter(adapter);
        // With BOTH, pulling down restarts at page 1 and pulling up asks for the page after the
        // last one received.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getReplyList();
            }
        });
        // First load, with page still at 1.
        getReplyList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RepWhoActivity answers 9001 once its reply is sent.
        if (resultCode == 9001) {
            // Only resultCode is checked, so any screen started from here that answers 9001 marks
            // the question list for reload.
            backResult = 201901;
        }
    }

    @Override
    protected void finishWithNeedRefresh() {
        // 9001 unless something changed here; after a change it is 201901, which tells the opener
        // to reload.
        setResult(backResult);
        finish();
    }

    @Override
    protected void reload() {
        // Resetting the page before the request makes its response clear the old rows.
        page = 1;
        getReplyList();
    }

    /**
     * 问题回复列表
     */
    private void getReplyList() {
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", WorkApplication.getmSpUtil().getToken());
        params.put("discussId", model.getId().toString());
        params.put("page", String.valueOf(page));
        OkHttpUtils.get().url(BaseUrl.getUrl(BaseUrl.KNOWLEDGE_QUESTION_DETAIL))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {

                    @Override
                    public void onResponseCall(String response, int id) {
                        DiscussionReplyVOPGResult result = new DiscussionReplyVOPGResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, DiscussionReplyVOPGResult.class);
                            if (result.isSuccess()) {
                                if (list != null && page == 1) {
                                    list.clear();
                                }
                                // The counter goes up on every successful answer, even an empty
                                // one.
                                page++;
                                // A non-empty page is added and the list shown.
                                // MyPullToRefreshListView.loadMore receives hasNextPage, and a
                                // failure there is only logged.
                                if (result.getObj() != null && result.getObj().getList() != null && result.getObj().getList().size() != 0) {
                                    list.addAll(result.getObj().getList());
                                    adapter.notifyDataSetChanged();
                                    listView.onRefreshComplete();
                                    try {
                                        MyPullToRefreshListView.loadMore(listView, result.getObj().isHasNextPage());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    notata.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                } else if (list.size() == 0) {
                                    notata.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                }
                            } else {
                                // A failure reported by the server keeps the current rows and
                                // shows the message.
                                CommonToast.commonToast(DisDetailActivity.this, result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonToast.commonToast(DisDetailActivity.this, e.getMessage());
                        }
                        // Runs after every parse outcome, so the pull indicator and the progress
                        // dialog always end.
                        listView.onRefreshComplete();
                        cancelProgress();
                    }

                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(DisDetailActivity.this, e.getMessage());
                        listView.onRefreshComplete();
                        cancelProgress();
                    }
                });
    }

    /**
     * 回复问题
     */
    private void createReply(String text) {
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", WorkApplication.getmSpUtil().getToken());
        params.put("discussId", model.getId().toString());
        params.put("content", text);
        OkHttpUtils.get().url(BaseUrl.getUrl(BaseUrl.CREATE_DISCUSS_REPLY))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onResponseCall(String response, int id) {
                        // Progress is hidden before parsing, so a parse failure, which is only
                        // logged, leaves no spinner behind.
                        cancelProgress();
                        try {
                            CommonResult result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                            if (result.isSuccess()) {
                                CommonToast.commonToast(DisDetailActivity.this, "回复成功");
                                // The change is recorded before reload, and reload starts a fresh
                                // page-1 load that shows the new reply.
                                backResult = 201901;
                                // Clearing the box means a second tap on send finds it empty and
                                // is refused.
                                reply_content.setText("");
                                reload();
                            } else {
                                CommonToast.commonToast(DisDetailActivity.this, result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(DisDetailActivity.this, e.getMessage());
                        cancelProgress();
                    }
                });
    }

    /**
     * 删除回复
     */
    public void deleteDiscussReply(String replyId) {
        // This request shows no progress dialog; the reply is identified only by its id, plus the
        // token.
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", replyId);
        params.put("token", WorkApplication.getmSpUtil().getToken());
        OkHttpUtils.get().url(BaseUrl.getUrl(BaseUrl.DELETE_DISCUSS_REPLY))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onResponseCall(String response, int id) {
                        try {
                            CommonResult result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                            if (result.isSuccess()) {
                                CommonToast.commonToast(DisDetailActivity.this, "删除成功");
                                // Same as for a sent reply: the opener must reload, and this list
                                // restarts at page 1.
                                backResult = 201901;
                                reload();
                            } else {
                                CommonToast.commonToast(DisDetailActivity.this, result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        // A network failure only shows the message; backResult and the list stay
                        // as they were.
                        CommonToast.commonToast(DisDetailActivity.this, e.getMessage());
                    }
                });
    }
}
