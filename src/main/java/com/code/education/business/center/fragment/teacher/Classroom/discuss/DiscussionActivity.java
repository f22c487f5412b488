/*
 * Shows one classroom discussion topic to a teacher: its title, its text and an optional picture,
 * above a paged list of replies fetched from the server. The topic arrives as a serialized
 * LanclassDiscussVO in the launching intent, and initView reads it together with dis_state, fills
 * the header and builds the list. Pull-down and pull-up both go through getDiscussInfo, which
 * shares the page counter and the list that backs the adapter. A popup opened from the statistic
 * button leads to the statistics screen or ends the discussion. The public deleteDiscussReply
 * removes a reply and reloads from page one.
 */
package com.code.education.business.center.fragment.teacher.Classroom.discuss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassDiscussSpeakVO;
import com.code.education.business.bean.LanclassDiscussSpeakVOPGResult;
import com.code.education.business.bean.LanclassDiscussVO;
import com.code.education.business.center.fragment.teacher.adapter.DiscussionAdapter;
import com.code.education.business.main.coursedetails.BigMapActivity;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class DiscussionActivity extends BaseActivity {

    private Context context;
    /**
     * Built once in onCreate and reused for every tap on the statistic button; it is dismissed
     * after statistics is opened or after ending the discussion succeeds.
     */
    private PopupWindow popupWindow;
    /**
     * The same instance is handed to the adapter, so getDiscussInfo only clears and appends to it
     * and never reassigns it; a new list object would leave the adapter showing the old one.
     */
    private List<LanclassDiscussSpeakVO> list = new ArrayList<>();
    private DiscussionAdapter adapter;
    /**
     * One-based number of the next page to request: reload sets it to 1, and each successful list
     * response increments it.
     */
    private int page = 1;
    /**
     * True when the discussion is still running; it decides whether add_discussion gets a click
     * listener and is passed on to the adapter.
     */
    private boolean dis_state = false;

    @InjectView(id = R.id.notata)
    private LinearLayout notata;

    @InjectView(id = R.id.recycler_view)
    private PullToRefreshListView listView;

    @InjectView(id = R.id.statistic)
    private ImageButton statistic;

    @InjectView(id = R.id.discuss_title)
    private TextView discuss_title;

    @InjectView(id = R.id.content)
    private TextView content;

    @InjectView(id = R.id.add_discussion)
    private TextView add_discussion;

    @InjectView(id = R.id.comment_pic)
    private ImageView comment_pic;

    @InjectView(id = R.id.comment_pic_layout)
    private FrameLayout comment_pic_layout;

    /**
     * The topic read from the intent; its id identifies the discussion in every request this
     * screen makes.
     */
    private LanclassDiscussVO model;


    /**
     * Puts the topic and flag in extras under the keys "model" and "dis_state", which initView
     * reads back, and starts the screen with request code 9001 so the caller can recognise its
     * result.
     */
    public static void enterIn(Activity activity, LanclassDiscussVO model, boolean dis_state) {
        Intent intent = new Intent(activity, DiscussionActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("model", model);
        b.putBoolean("dis_state", dis_state);//是否为正在进行的讨论
        intent.putExtras(b);
        activity.startActivityForResult(intent, 9001);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discussion);
        CommonStyle.fullScreen(getActivity());
        // Only the popup's click handlers touch model, and they run when tapped, so the popup can
        // be built before initView has loaded the topic.
        initSearchPopupWindow();
        context = this.getActivity();
    }



    @Override
    protected void setOnClickListener() {
        statistic.setOnClickListener(this);
        // dis_state is filled in initView; if this runs before that, the flag still holds its
        // default false and the button gets no listener.
        if (dis_state) {
            add_discussion.setOnClickListener(this);
        }
        comment_pic.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            //添加讨论
            case R.id.add_discussion:
                // Opens the reply screen for the topic itself, passing the discussion id as a
                // string and null for the other two arguments.
                AddReplyActivity.enterIn(this, model.getId().toString(), null, null);
                break;
            //讨论统计或者结束讨论
            case R.id.statistic:
                // Shown anchored below the statistic button; it is the only way to reach
                // statistics or end the discussion from here.
                popupWindow.showAsDropDown(statistic);
                break;
            //讨论主题添加图片，点击放大查看
            case R.id.comment_pic:
                // Passes the stored picture path as is, without the global image URL prefix that
                // initView adds for display.
                BigMapActivity.enterIn(this, model.getFileOne());
                break;
        }
    }



    private void initSearchPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) DiscussionActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
        //加载弹出框的布局
        View searchLoginView = inflater.inflate(R.layout.discussion_dialog_layout, null);

        TextView statistic_tv = (TextView) searchLoginView.findViewById(R.id.statistic_tv);
        TextView over_tv = (TextView) searchLoginView.findViewById(R.id.over_tv);

        //设置PopupWindow的View以及大小
        searchLoginView.setFocusable(true);
        searchLoginView.setFocusableInTouchMode(true);
        // The popup sizes itself to its inflated layout.
        popupWindow = new PopupWindow(searchLoginView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow焦点，就无法点击PopupWindow以外的View
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);

        statistic_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到统计
                DiscussStatisticActivity.enterIn(DiscussionActivity.this, model);
                // Dismissed after launching statistics so the popup is not still open when this
                // screen comes back.
                popupWindow.dismiss();
            }
        });

        // The popup stays open while the end request runs; only a successful response dismisses
        // it.
        over_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //结束讨论
                endDiscussion();
            }
        });

    }

    @Override
    protected void initView() {
        // The intent must carry a model, as enterIn puts it; initView and every request
        // dereference it without a null check.
        model = (LanclassDiscussVO) getIntent().getSerializableExtra("model");
        // A missing flag counts as a discussion that is not running, so replies cannot be added.
        dis_state = getIntent().getBooleanExtra("dis_state", false);
        showTopBackRefresh();
        showTopTitle("讨论区");
        discuss_title.setText(model.getTitle());
        content.setText(model.getContent());
        // The picture frame is shown only when a file path exists; its URL is the global image
        // base followed by the stored path.
        if (model.getFileOne() != null) {
            comment_pic_layout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + model.getFileOne(), comment_pic);//显示图片的方法
        } else {
            comment_pic_layout.setVisibility(View.GONE);
        }
        // Lets the add_discussion view wrap its text over several lines.
        add_discussion.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        add_discussion.setSingleLine(false);
        discussListAdapter();
    }


    @Override
    protected void reload() {
        // Going back to page 1 makes the next response clear the list before adding, so the list
        // is replaced instead of extended.
        page = 1;
        getDiscussInfo();
    }

    //谈论列表初始化
    public void discussListAdapter() {
        // The adapter gets the discussion id as a string and the running flag in addition to the
        // shared list.
        adapter = new DiscussionAdapter(this, list, model.getId().toString(), dis_state);
        listView.setAdapter(adapter);
        // BOTH enables pull-down refresh and pull-up loading at the same time.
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
        // The first fetch runs with page still 1, so the list is filled from the first page.
        getDiscussInfo();
    }


    /**
     * 结束讨论
     */
    private void endDiscussion() {

        // The progress indicator is cancelled in both callbacks below.
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", WorkApplication.getmSpUtil().getToken());
        params.put("discussId", model.getId().toString());
        // The state sent is the fixed value 3; together with discussId it is all the update
        // endpoint receives besides the token.
        params.put("state", String.valueOf(3));
        // The token is sent twice, as a query parameter and as a header.
        OkHttpUtils.get().url(BaseUrl.getUrl("/lanclass/teacherLanclassDiscuss/updateDiscussState")).addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {

                    @Override
                    public void onResponseCall(String response, int id) {
                        CommonResult commonResult = new CommonResult();
                        try {
                            // If parsing fails, the exception is printed and execution falls
                            // through to cancelProgress, so the popup and the screen stay as they
                            // were.
                            commonResult = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                            if (commonResult.isSuccess()) {
                                CommonToast.commonToast(DiscussionActivity.this, "创建成功");
                                popupWindow.dismiss();
                                finishWithNeedRefresh();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Placed after the try/catch so the progress indicator closes on success,
                        // on a non-success result and on a parse failure.
                        cancelProgress();
                    }


                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(DiscussionActivity.this.getActivity(), e.getMessage());
                        cancelProgress();
                    }
                });
    }


    /**
     * 讨论列表
     */
    private void getDiscussInfo() {
        // Both callbacks cancel this indicator, and onRefreshComplete is also called so the pull
        // gesture's spinner stops.
        showProgress();

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", WorkApplication.getmSpUtil().getToken());
        params.put("discussId", model.getId().toString());
        // Sends the current counter. Example: after reload page is 1; the response clears the
        // list, adds page 1 and sets page to 2, and the next pull-up requests page 2 and appends
        // it.
        params.put("page", String.valueOf(page));
        OkHttpUtils.get().url(BaseUrl.getUrl("/lanclass/lanclassDiscuss/queryDiscussReplyList"))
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
                                // Clears only for the first page, so later pages append to what is
                                // already shown.
                                if (list != null && page == 1) {
                                    //初始化list列表
                                    list.clear();
                                }
                                // The counter advances on every successful response, including one
                                // that brings no items.
                                page++;
                                // A null obj and an empty page are both treated as no new data.
                                if (commonResult.getObj() != null && commonResult.getObj().getList().size() != 0) {
                                    list.addAll(commonResult.getObj().getList());
                                    adapter.notifyDataSetChanged();
                                    listView.onRefreshComplete();
                                    try {
                                        // Has its own try/catch so that a failure while updating
                                        // the load-more state still lets the code below show the
                                        // list.
                                        MyPullToRefreshListView.loadMore(listView, commonResult.getObj().isHasNextPage());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    notata.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                } else {
                                    listView.onRefreshComplete();
                                    // The empty placeholder replaces the list only when nothing at
                                    // all is loaded; items from earlier pages stay visible.
                                    if (list.isEmpty()) {
                                        notata.setVisibility(View.VISIBLE);
                                        listView.setVisibility(View.GONE);
                                    }
                                }

                            } else {
                                // A non-success result shows the server message and the
                                // placeholder, hiding the list even if pages were loaded before.
                                CommonToast.commonToast(DiscussionActivity.this, commonResult.getMsg());
                                listView.onRefreshComplete();
                                notata.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        cancelProgress();
                    }


                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        // A network failure leaves the list and the page counter unchanged and
                        // only stops the indicators.
                        CommonToast.commonToast(DiscussionActivity.this.getActivity(), e.getMessage());
                        listView.onRefreshComplete();
                        cancelProgress();
                    }
                });
    }


    /**
     * 删除回复
     */
    public void deleteDiscussReply(String discussReplyId) {
        // No progress indicator is shown here; on success reload restarts from page 1, so the
        // deleted reply disappears and pages loaded further down are dropped.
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
                                CommonToast.commonToast(DiscussionActivity.this, "删除成功");
                                reload();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(DiscussionActivity.this.getActivity(), e.getMessage());
                    }
                });
    }


}
