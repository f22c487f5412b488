/*
 * Shows one brainstorming topic with its paged replies, built from either a LanclassDiscussVO
 * ("model" extra) or a LanclassTask ("info" extra). Every branch prefers the VO and falls back to
 * the task for the title, content, image, discussion id and state. initView fills the header and
 * calls initData, which binds the adapter to the shared reply list and loads page 1.
 * getBrainStormingSpeakList pages through replies the same way the list screen does, and it hides
 * the reply bar once any loaded reply was sent by the current user. Replying and editing open
 * StuAddBrainStormingActivity, and image taps open BigMapActivity.
 */
package com.code.education.business.center.fragment.student.Classroom.brainstorming;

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
import com.code.education.business.center.fragment.student.Classroom.adapter.StuBrainStormingDetailAdapter;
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
 * 讨论详情界面
 */
public class StuBrainStormingDetailActivity extends BaseActivity {

    @InjectView(id = R.id.discuss_title)
    private TextView discuss_title;

    @InjectView(id = R.id.content)
    private TextView content;

    @InjectView(id = R.id.comment_pic_layout)
    private FrameLayout comment_pic_layout;

    @InjectView(id = R.id.comment_pic)
    private ImageView comment_pic;

    @InjectView(id = R.id.listView_discusstion)
    private PullToRefreshListView listView_discusstion;

    @InjectView(id = R.id.layout_nodata)
    private LinearLayout layout_nodata;

    @InjectView(id = R.id.reply)
    private LinearLayout reply;

    @InjectView(id = R.id.layout_reply)
    private LinearLayout layout_reply;

    /**
     * Topic passed from the list screen. When it is null, info must be present, because most
     * branches dereference info without checking.
     */
    private LanclassDiscussVO lanclassDiscussVO;

    private LanclassTask info;

    private List<LanclassDiscussSpeakVO> list = new ArrayList<>();

    private StuBrainStormingDetailAdapter adapter;

    private int limit = 10;
    //当前页,默认为1
    private int start_page = 1;

    private Context context;

    /**
     * Set to true once any loaded reply comes from the current user. This class never sets it back
     * to false, so later loads keep the reply bar hidden.
     */
    private boolean isReply = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_brain_storming_detail_stu);
        context = getActivity();
    }

    @Override
    protected void setOnClickListener() {
        // Both clicks are handled in onSingleClick.
        reply.setOnClickListener(this);
        comment_pic.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View view) {
        switch (view.getId()) {
            case R.id.comment_pic://图片
                if (lanclassDiscussVO != null) {
                    // Shows the topic's own image, taken from the same source that filled the
                    // header.
                    BigMapActivity.enterIn(this, lanclassDiscussVO.getFileOne());
                } else {
                    BigMapActivity.enterIn(this, info.getFileOne());
                }
                break;
            case R.id.reply://回复
                // The topic is passed under a different key depending on its type: "discussInfo"
                // for the VO and "info" for the task.
                Intent intent = new Intent(this, StuAddBrainStormingActivity.class);
                if (lanclassDiscussVO != null) {
                    intent.putExtra("discussInfo", lanclassDiscussVO);
                } else {
                    intent.putExtra("info", info);
                }
                // Request code 9001. No reload follows the result, because onActivityResult only
                // calls the superclass.
                startActivityForResult(intent, 9001);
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
        showTopBack();
        lanclassDiscussVO = (LanclassDiscussVO) getIntent().getSerializableExtra("model");
        info = (LanclassTask) getIntent().getSerializableExtra("info");
        if (lanclassDiscussVO != null) {
            discuss_title.setText(lanclassDiscussVO.getTitle());
            content.setText(lanclassDiscussVO.getContent());
            // Replying is only offered while the state is 2. The state is unboxed directly, which
            // relies on the list screen opening only items with a non-null state.
            if (lanclassDiscussVO.getState().byteValue() != 2) {
                layout_reply.setVisibility(View.GONE);
            }
            if (lanclassDiscussVO.getFileOne() != null) {
                comment_pic_layout.setVisibility(View.VISIBLE);
                // The full URL is the global image prefix followed by fileOne. The image frame is
                // hidden when fileOne is null.
                ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() +
                        lanclassDiscussVO.getFileOne(), comment_pic);
            } else {
                comment_pic_layout.setVisibility(View.GONE);
            }
        } else {
            // Task branch, with the same rules as above: the task title and content, reply shown
            // only when taskState is 2, and image only when fileOne is set.
            discuss_title.setText(info.getTaskTitle());
            content.setText(info.getContent());
            if (info.getTaskState().byteValue() != 2) {
                layout_reply.setVisibility(View.GONE);
            }
            if (info.getFileOne() != null) {
                comment_pic_layout.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() +
                        info.getFileOne(), comment_pic);
            } else {
                comment_pic_layout.setVisibility(View.GONE);
            }
        }
        // Must run after the fields above are set, because the first request reads
        // lanclassDiscussVO or info for the discussion id.
        initData();
    }

    /**
     * 重新加载数据
     */
    @Override
    protected void reload() {
        // Page 1 makes the next successful response replace the loaded replies.
        start_page = 1;
        //获取讨论发言列表
        getBrainStormingSpeakList();
    }

    /**
     * 获取讨论发言列表
     */
    private void getBrainStormingSpeakList() {
        showProgress();
        //创建请求参数集合
        Map<String, String> map = new HashMap<String, String>();
        //身份验证
        map.put("token", WorkApplication.getmSpUtil().getToken());
        //页码
        map.put("page", String.valueOf(start_page));
        // For a task, its task id is used as the discussion id.
        if (lanclassDiscussVO != null) {
            //讨论ID
            map.put("discussId", String.valueOf(lanclassDiscussVO.getId()));
        } else {
            //讨论ID
            map.put("discussId", String.valueOf(info.getTaskId()));
        }
        OkHttpUtils //
                .get()//
                .url(BaseUrl.getUrl("/lanclass/lanclassDiscuss/queryBrainstormingReplyList"))//
                .addHeader("token", WorkApplication.getmSpUtil().getToken())//
                .params(map).build()//
                .execute(new MyStringCallback(getActivity()) {

                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        listView_discusstion.onRefreshComplete();
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        StuLanClassDiscussSpeakResult result = new StuLanClassDiscussSpeakResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response,
                                    StuLanClassDiscussSpeakResult.class);
                            //先检验token合法性，
                            RequestDemo.checkTokenFilure(getActivity(), result.getResultCode());
                            if (result.isSuccess()) {
                                if (list != null) {
                                    // Only a first-page response discards loaded replies. Later
                                    // pages append to them.
                                    if (start_page == 1) {
                                        list.clear();
                                    }
                                }
                                // Advanced on every successful response, including empty pages.
                                start_page++;
                                if (result.getObj() != null
                                        && result.getObj().getList().size() != 0) {
                                    list.addAll(result.getObj().getList());
                                    adapter.notifyDataSetChanged();
                                    listView_discusstion.onRefreshComplete();
                                    boolean hasNextPage = result.getObj().isHasNextPage();
                                    //判断是否还有下一页,隐藏下拉加载更多
                                    try {
                                        MyPullToRefreshListView.loadMore(listView_discusstion,
                                                hasNextPage);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Scans every loaded reply, earlier pages included. If any
                                    // reply's fromUserId equals the logged-in user's id, isReply
                                    // becomes true.
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).getFromUserId().equals(WorkApplication.getmSpUtil().getModel().getId())) {
                                            isReply = true;
                                        }
                                    }
                                    // Once the user has replied, the bar is hidden. Otherwise it
                                    // is shown only while the topic or task state is 2, and in any
                                    // other state its visibility is left as initView set it.
                                    if (isReply) {
                                        layout_reply.setVisibility(View.GONE);
                                    } else if ((lanclassDiscussVO != null && lanclassDiscussVO.getState().byteValue() == 2) ||
                                            (lanclassDiscussVO == null && info.getTaskState().byteValue() == 2)) {
                                        layout_reply.setVisibility(View.VISIBLE);
                                    }
                                    layout_nodata.setVisibility(View.GONE);
                                    listView_discusstion.setVisibility(View.VISIBLE);
                                } else if (list.isEmpty()) {
                                    layout_nodata.setVisibility(View.VISIBLE);
                                    listView_discusstion.setVisibility(View.GONE);
                                }
                            } else {
                                // A server-side failure shows the message and hides the reply list
                                // even if pages were already loaded.
                                CommonToast.commonToast(getActivity(), result.getMsg());
                                layout_nodata.setVisibility(View.VISIBLE);
                                listView_discusstion.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after every outcome of the response, so the progress dialog and
                        // refresh indicator always close.
                        listView_discusstion.onRefreshComplete();
                        cancelProgress();
                    }
                });
    }

    /**
     * 初始化数据
     */
    public void initData() {
        adapter = new StuBrainStormingDetailAdapter(context, list);
        listView_discusstion.setAdapter(adapter);
        // Pull-down reloads from page 1, and pull-up requests start_page, the next unloaded page.
        listView_discusstion.setMode(PullToRefreshBase.Mode.BOTH);
        listView_discusstion.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getBrainStormingSpeakList();
            }
        });
        // Initial load, made with start_page still at its default of 1.
        getBrainStormingSpeakList();
        adapter.setCallback(new StuBrainStormingDetailAdapter.Callback() {
            @Override
            public void onClickEdit(View view, int position) {
                // Editing a reply is allowed only while the topic state (or the task state when
                // there is no VO) is 2.
                if ((lanclassDiscussVO != null && lanclassDiscussVO.getState().byteValue() == 2) ||
                        (info != null && info.getTaskState().byteValue() == 2)) {
                    Intent intent = new Intent(context, StuAddBrainStormingActivity.class);
                    // The tapped reply is passed under "model", while a new reply passes the topic
                    // under "discussInfo" or "info".
                    intent.putExtra("model", list.get(position));
                    startActivityForResult(intent, 9001);
                }
            }

            @Override
            public void onClickAttachment(View view, int position) {
                // Opens the tapped reply's speakFile in BigMapActivity.
                BigMapActivity.enterIn(StuBrainStormingDetailActivity.this, list.get(position).getSpeakFile());
            }
        });
    }
}
