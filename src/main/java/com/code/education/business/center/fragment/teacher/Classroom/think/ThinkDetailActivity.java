/*
 * Shows one brainstorming topic, with its title, content and optional image, above a paged list of
 * replies, and lets the teacher open statistics, end the topic or delete replies. initView reads
 * the LanclassDiscussVO "model" and the dis_state flag from the intent, fills the header, and then
 * discussListAdapter binds the reply list and fetches page 1. getList keeps a page counter: a
 * page-1 response clears the list, each successful response advances the counter, and pulling down
 * resets it through reload. A popup built in onCreate offers statistics and an end action. The end
 * action calls the server only when dis_state is true, and on success the screen closes through
 * finishWithNeedRefresh. deleteDiscussReply removes one reply and reloads from page 1.
 */
package com.code.education.business.center.fragment.teacher.Classroom.think;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.code.education.business.center.fragment.teacher.Classroom.think.adapter.ThinkDetailAdapter;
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

/**
 *  头脑风暴详情
 */
public class ThinkDetailActivity extends BaseActivity {

    private Context context;
    @InjectView(id = R.id.statistic)
    private ImageButton statistic;

    @InjectView(id = R.id.discuss_title)
    private TextView discuss_title;
    @InjectView(id = R.id.content)
    private TextView content;
    @InjectView(id = R.id.recycler_view)
    private PullToRefreshListView listView;
    @InjectView(id = R.id.comment_pic_layout)
    private FrameLayout comment_pic_layout;
    @InjectView(id = R.id.comment_pic)
    private ImageView comment_pic;
    @InjectView(id = R.id.notata)
    private LinearLayout notata;


    /**
     * The topic shown on this screen. Its id is sent as discussId when loading replies and when
     * ending the topic, and it is passed to the adapter as a string.
     */
    private LanclassDiscussVO model;
    /**
     * The same list instance is handed to ThinkDetailAdapter, so getList updates it in place and
     * then notifies the adapter.
     */
    private List<LanclassDiscussSpeakVO> list = new ArrayList<>();
    private ThinkDetailAdapter adapter;
    private int page = 1;
    /**
     * Decides what the popup's end action does: true sends the state update, and false only shows
     * a toast saying the task has already ended. It is also passed to the adapter.
     */
    private boolean dis_state = false;


    /**
     * The topic is stored with putSerializable and dis_state as a boolean extra; the screen is
     * started for a result with request code 9001.
     */
    public static void enterIn(Activity mActivity,LanclassDiscussVO model,boolean dis_state) {
        Intent intent = new Intent(mActivity, ThinkDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model",model);
        bundle.putBoolean("dis_state",dis_state);
        intent.putExtras(bundle);
        mActivity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_think_detail_layout);
        CommonStyle.fullScreen(getActivity());
        // The popup is built once here. The statistic click calls showAsDropDown on it, so it must
        // exist before that button is tapped.
        initSearchPopupWindow();
        context = getActivity();
    }



    @Override
    protected void setOnClickListener() {
        statistic.setOnClickListener(this);
        // Tapping the empty view retries the load from page 1.
        notata.setOnClickListener(this);
        comment_pic.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.statistic:
                popupWindow.showAsDropDown(statistic);
                break;
            case R.id.notata:
                reload();
                break;
            case R.id.comment_pic:
                // Opens the topic's fileOne image in BigMapActivity. The image frame is hidden
                // when fileOne is null, so this tap comes only when there is an image.
                BigMapActivity.enterIn(this,model.getFileOne());
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        model = (LanclassDiscussVO) getIntent().getSerializableExtra("model");
        // A missing extra defaults to false, which makes the end action show the already-ended
        // toast instead of calling the server.
        dis_state = getIntent().getBooleanExtra("dis_state",false);
        showTopBackRefresh();
        showTopTitle("头脑风暴");
        discuss_title.setText(model.getTitle());
        content.setText(model.getContent());
        // The image URL is the global image prefix followed by the topic's fileOne value. A null
        // fileOne hides the whole frame instead.
        if (model.getFileOne() !=null){
            comment_pic_layout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + model.getFileOne(),comment_pic);
        }else{
            comment_pic_layout.setVisibility(View.GONE);
        }

        discussListAdapter();
    }

    @Override
    protected void reload() {
        this.page = 1;
        getList();
    }

    public void discussListAdapter() {
        // The adapter receives the topic id as a string and the dis_state flag, along with the
        // shared reply list.
        adapter = new ThinkDetailAdapter(this, list,model.getId().toString(),dis_state);
        listView.setAdapter(adapter);
        // BOTH turns on pull-down to reload from page 1 and pull-up to fetch the next page.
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
     * Created once in initSearchPopupWindow and reused for every statistic tap. Its listeners read
     * model and dis_state when they are clicked, so values that initView sets later are the ones
     * used.
     */
    private PopupWindow popupWindow;
    private void initSearchPopupWindow(){
        LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popView = factory.inflate(R.layout.discussion_dialog_layout, null);
        TextView statistic_tv = (TextView) popView.findViewById(R.id.statistic_tv);
        TextView over_tv = (TextView) popView.findViewById(R.id.over_tv);

        popView.setFocusable(true);
        popView.setFocusableInTouchMode(true);
        // 参数为1.View 2.宽度 3.高度
        popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);

        //统计
        statistic_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens statistics for the same topic and then dismisses the popup.
                ThinkStatisticActivity.enterIn(ThinkDetailActivity.this,model);
                popupWindow.dismiss();
            }
        });
        //结束
        over_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed first, so it is gone before the progress indicator or the
                // toast appears.
                popupWindow.dismiss();
                if (dis_state){
                    endDiscussion();
                }else{
                    CommonToast.commonToast(ThinkDetailActivity.this,"该任务已结束");
                }
            }
        });
    }

    /**
     * Unlike the topic list, this sends no page-size parameter, so the server decides how many
     * replies make up a page.
     */
    private void getList() {
        showProgress();
        Map<String,String> params = new HashMap<>();
        params.put("token", WorkApplication.getmSpUtil().getToken());
        params.put("discussId", model.getId().toString());
        params.put("page", String.valueOf(page));
        OkHttpUtils
                .get()
                .url(BaseUrl.getUrl("/lanclass/lanclassDiscuss/queryBrainstormingReplyList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        listView.onRefreshComplete();
                        cancelProgress();
                    }
                    @Override
                    public void onResponseCall(String response, int id) {
                        LanclassDiscussSpeakVOPGResult result = new LanclassDiscussSpeakVOPGResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, LanclassDiscussSpeakVOPGResult.class);
                            // Only isSuccess is checked here. A null obj falls through to the
                            // empty branch after page has already advanced.
                            if (result.isSuccess()) {
                                if (list != null && page == 1) {
                                    list.clear();
                                }
                                page++;
                                // An empty page shows notata only when no replies are loaded.
                                // The page counter has already advanced.
                                if (result.getObj() != null && result.getObj().getList().size() != 0) {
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
                                }else {
                                    // The pull animation ends even for an empty page, so the list
                                    // can be pulled again.
                                    listView.onRefreshComplete();
                                    if (list.isEmpty()) {
                                        notata.setVisibility(View.VISIBLE);
                                        listView.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                // On a failed response the server's message is shown, and the
                                // empty view replaces the list even if replies were loaded before.
                                CommonToast.commonToast(ThinkDetailActivity.this, result.getMsg());
                                listView.onRefreshComplete();
                                notata.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Outside the try, so the progress indicator closes even when parsing
                        // throws.
                        cancelProgress();
                    }
                });
    }

    /**
     * 结束
     */
    private void endDiscussion() {
        // Sends the topic id to the state-update endpoint with a fixed state value of 3.
        showProgress();
        Map<String,String> params = new HashMap<>();
        params.put("token", WorkApplication.getmSpUtil().getToken());
        params.put("discussId", model.getId().toString());
        params.put("state", String.valueOf(3));
        OkHttpUtils
                .get()
                .url(BaseUrl.getUrl("/lanclass/teacherLanclassDiscuss/updateBrainstormingState"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        cancelProgress();
                    }
                    @Override
                    public void onResponseCall(String response, int id) {
                        CommonResult result = new CommonResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                            if (result.isSuccess()){
                                CommonToast.commonToast(ThinkDetailActivity.this, "操作成功");
                                // On success the screen closes through finishWithNeedRefresh. An
                                // unsuccessful result leaves the screen open without any message.
                                finishWithNeedRefresh();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        cancelProgress();
                    }
                });
    }

    /**
     * 删除回复
     * */
    public void deleteDiscussReply(String id) {
        // No progress indicator is shown for this request. id is the reply id, not the topic id.
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("id", id);
        parmas.put("token", WorkApplication.getmSpUtil().getToken());
        OkHttpUtils
                .get()
                .url(BaseUrl.getUrl("/lanclass/teacherLanclassDiscuss/deleteBrainstormingReply"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(parmas)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int errorId) {
                        // A failed request only shows the exception message; the list is not
                        // reloaded.
                        CommonToast.commonToast(getActivity(), e.getMessage());
                    }
                    @Override
                    public void onResponseCall(String response, int requestId) {
                        CommonResult result = new CommonResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                            if (result.isSuccess()){
                                CommonToast.commonToast(ThinkDetailActivity.this, "删除成功");
                                // After a successful deletion the replies reload from page 1,
                                // which shows the reduced list; an unsuccessful result is silent.
                                reload();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
