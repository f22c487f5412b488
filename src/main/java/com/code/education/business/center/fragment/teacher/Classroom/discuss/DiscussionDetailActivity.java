/*
 * Shows one reply in a discussion: the author's name and avatar, the text, the time and an
 * optional attachment image, above a paged list of the replies made to it. The reply arrives as a
 * serialized LanclassDiscussSpeakVO together with the parent discussion id and the running flag.
 * initView reads all three, fills the header and builds the list. getDiscussInfo loads the list by
 * the reply's id and a shared page counter into the list that backs the adapter, while reload and
 * deleteDiscussReply restart from page one.
 */
package com.code.education.business.center.fragment.teacher.Classroom.discuss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassDiscussSpeakVO;
import com.code.education.business.bean.LanclassDiscussSpeakVOPGResult;
import com.code.education.business.center.fragment.teacher.adapter.DiscussionDetailAdapter;
import com.code.education.business.main.coursedetails.BigMapActivity;
import com.code.education.business.test.commentdialog.InputTextMsgDialog;
import com.code.education.frame.Commonbean.CommonResult;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class DiscussionDetailActivity extends BaseActivity {

    private Context context;
    /**
     * The adapter holds this same instance, so it is only cleared and appended, never replaced.
     */
    private List<LanclassDiscussSpeakVO> list = new ArrayList<>();
    private DiscussionDetailAdapter adapter;
    /**
     * One-based number of the next page to request; reload sets it to 1 and each successful
     * response increments it.
     */
    private int page = 1;
    /**
     * True when the discussion is still running; it decides whether add_discussion is clickable
     * and is passed to the adapter.
     */
    private boolean dis_state = false;

    /**
     * Created in onCreate with the dialog_center style; its send callback only shows the typed
     * text as a toast.
     */
    public InputTextMsgDialog inputTextMsgDialog;

    @InjectView(id = R.id.notata)
    private LinearLayout notata;

    @InjectView(id = R.id.list_view)
    private PullToRefreshListView listView;

    @InjectView(id = R.id.content)
    private TextView content;

    @InjectView(id = R.id.pic)
    private ImageView pic;

    @InjectView(id = R.id.name)
    private TextView name;

    @InjectView(id = R.id.time)
    private TextView time;

    @InjectView(id = R.id.add_discussion)
    private TextView add_discussion;

    @InjectView(id = R.id.attachment)
    private ImageView attachment;

    /**
     * Id of the parent discussion, passed on to the adapter and the reply screen; the list request
     * uses the reply's own id instead.
     */
    private String discussId;
    /**
     * The reply shown in the header; its id identifies which replies the list loads.
     */
    private LanclassDiscussSpeakVO model;


    /**
     * Uses the extras keys "model", "discussId" and "dis_state", which initView reads back, and
     * starts for result with request code 9001.
     */
    public static void enterIn(Activity activity, LanclassDiscussSpeakVO model, String discussId, boolean dis_state) {
        Intent intent = new Intent(activity, DiscussionDetailActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("model", model);
        b.putString("discussId", discussId);
        b.putBoolean("dis_state", dis_state);//是否为正在进行的讨论
        intent.putExtras(b);
        activity.startActivityForResult(intent, 9001);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discussion_detail);
        CommonStyle.fullScreen(getActivity());
        context = this.getActivity();

        inputTextMsgDialog = new InputTextMsgDialog(this,R.style.dialog_center);
        inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
            @Override
            public void onTextSend(String msg) {
                //点击发送按钮后，回调此方法，msg为输入的值
                CommonToast.commonToast(context,msg);
            }
        });

    }


    @Override
    protected void setOnClickListener() {
        // dis_state is read in initView; if this runs earlier, the flag is still false and
        // add_discussion gets no listener.
        if (dis_state) {
            add_discussion.setOnClickListener(this);
        }
        attachment.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.add_discussion:
                //添加回复讨论
                AddReplyActivity.enterIn(this, discussId, model.getId().toString(), null);
                break;
            case R.id.attachment:
                //图片放大查看
                BigMapActivity.enterIn(this, model.getSpeakFile());
                break;
        }
    }



    @Override
    protected void initView() {
        showTopBack();
        showTopTitle("讨论详情");

        // The intent must carry a model, as enterIn puts it; everything below dereferences it.
        model = (LanclassDiscussSpeakVO) getIntent().getSerializableExtra("model");
        dis_state = getIntent().getBooleanExtra("dis_state", false);
        // If the extra is missing, this stays null and is passed on as null to the adapter and the
        // reply screen.
        discussId = getIntent().getStringExtra("discussId");

        // The add_discussion view starts with "@" followed by the author's name.
        StringUtil.setTextForView(add_discussion, "@" + model.getFromUserName());
        showTopBackRefresh();
        name.setText(model.getFromUserName());
        content.setText(model.getSpeakContent());
        // The attachment view is visible only when a file path exists, and loads from the global
        // image base plus that path.
        if (model.getSpeakFile() != null) {
            attachment.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + model.getSpeakFile(), attachment);//显示图片的方法
        } else {
            attachment.setVisibility(View.GONE);
        }
        // The avatar is loaded only when a path exists; otherwise pic keeps whatever its layout
        // gives it.
        if (model.getFromUserHeadimg() != null) {
            ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + model.getFromUserHeadimg(), pic);//显示图片的方法
        }
        // The server's time description is shown with the suffix "前" appended.
        StringUtil.setTextForView(time, model.getSpeakTimeDesc() + "前");
        add_discussion.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        add_discussion.setSingleLine(false);
        discussListAdapter();
    }


    @Override
    protected void reload() {
        // Page 1 makes the next response clear the list first, so it is replaced instead of
        // extended.
        page = 1;
        getDiscussInfo();
    }

    //谈论列表初始化
    public void discussListAdapter() {
        // Besides the shared list and flag, the adapter gets both the discussion id and the reply
        // id.
        adapter = new DiscussionDetailAdapter(this, list, discussId, model.getId().toString(), dis_state);
        listView.setAdapter(adapter);
        // BOTH enables pull-down refresh and pull-up loading together.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载
                getDiscussInfo();
            }
        });
        // The first fetch runs with page 1, filling the list from the start.
        getDiscussInfo();
    }


    /**
     * 讨论回复列表
     */
    private void getDiscussInfo() {
        showProgress();

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", WorkApplication.getmSpUtil().getToken());
        // Keyed by replyId, the header reply's id, not by discussId.
        params.put("replyId", model.getId().toString());
        // Example: after reload page is 1; the response clears the list, adds page 1 and sets page
        // to 2; a pull-up then requests page 2 and appends it.
        params.put("page", String.valueOf(page));
        OkHttpUtils.get().url(BaseUrl.getUrl("/lanclass/lanclassDiscuss/queryDiscussReplyDetailList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {

                    @Override
                    public void onResponseCall(String response, int id) {
                        LanclassDiscussSpeakVOPGResult commonResult = new LanclassDiscussSpeakVOPGResult();
                        try {
                            commonResult = ObjectMapperFactory.getInstance().readValue(response, LanclassDiscussSpeakVOPGResult.class);
                            if (commonResult.isSuccess()) {
                                if (list != null && page == 1) {
                                    //初始化list列表
                                    list.clear();
                                }
                                // Advances after every successful response, even one with no
                                // items.
                                page++;
                                // A null obj and an empty page are both treated as no new data;
                                // rows already loaded stay.
                                if (commonResult.getObj() != null && commonResult.getObj().getList().size() != 0) {
                                    list.addAll(commonResult.getObj().getList());
                                    adapter.notifyDataSetChanged();
                                    listView.onRefreshComplete();
                                    try {
                                        // Caught on its own so a failure here still lets the list
                                        // be made visible below.
                                        MyPullToRefreshListView.loadMore(listView, commonResult.getObj().isHasNextPage());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    notata.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                } else {
                                    listView.onRefreshComplete();
                                    // The placeholder replaces the list only when nothing has been
                                    // loaded at all.
                                    if (list.isEmpty()) {
                                        notata.setVisibility(View.VISIBLE);
                                        listView.setVisibility(View.GONE);
                                    }
                                }

                            } else {
                                // A non-success result shows the server message and the
                                // placeholder, hiding any rows loaded before.
                                CommonToast.commonToast(DiscussionDetailActivity.this, commonResult.getMsg());
                                notata.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after the try/catch, so the indicator closes on a parse failure
                        // too.
                        cancelProgress();
                    }


                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        // A network failure keeps the list and page counter as they were and only
                        // stops the indicators.
                        CommonToast.commonToast(DiscussionDetailActivity.this.getActivity(), e.getMessage());
                        listView.onRefreshComplete();
                        cancelProgress();
                    }
                });
    }


    /**
     * 删除回复
     */
    public void deleteDiscussReply(String discussReplyId) {
        // Calls the same delete endpoint as the topic screen; on success it reloads from page 1 so
        // the removed row disappears.
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", discussReplyId);
        params.put("token", WorkApplication.getmSpUtil().getToken());
        OkHttpUtils.get().url(BaseUrl.getUrl("/lanclass/teacherLanclassDiscuss/deleteDiscussReply"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onResponseCall(String response, int id) {
                        CommonResult commonResult = new CommonResult();
                        try {
                            commonResult = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                            if (commonResult.isSuccess()) {
                                CommonToast.commonToast(DiscussionDetailActivity.this, "删除成功");
                                reload();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(DiscussionDetailActivity.this.getActivity(), e.getMessage());
                    }
                });
    }


}
