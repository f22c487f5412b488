/*
 * Shows, for one questionnaire task in one class, two paged lists of students, those who submitted
 * and those who did not, each on its own ViewPager page with its own tab label and count. The task
 * and class arrive as intent extras, which initView reads before building the pages, and setting
 * up each list sends that list's first request. Each list has a page counter and a backing list
 * shared by its pull-to-refresh listener, the page-change listener and its response callback. A
 * response for page 1 replaces the list's rows, a later page appends to them, and each successful
 * response advances the counter.
 */
package com.code.education.business.center.fragment.teacher.Classroom.questionsurvey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.LanclassVoteTask;
import com.code.education.business.bean.UserInfo;
import com.code.education.business.bean.UserInfoResult;
import com.code.education.business.center.fragment.teacher.Classroom.questionsurvey.adapter.NosignAdapter;
import com.code.education.business.center.fragment.teacher.Classroom.questionsurvey.adapter.SignAdapter;
import com.code.education.business.center.fragment.teacher.zuoye.ZoomOutPageTransformer;
import com.code.education.frame.RequestDemo;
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
import com.code.education.frame.widget.TabView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class POrNotPActivity extends BaseActivity {
    @InjectView(id = R.id.tabView)
    private TabView tabView;
    @InjectView(id = R.id.noSign_number)
    private TextView noSign_number;
    @InjectView(id = R.id.noSign_tv)
    private TextView noSign_tv;
    @InjectView(id = R.id.sign_tv)
    private TextView sign_tv;
    @InjectView(id = R.id.sign_number)
    private TextView sign_number;
    @InjectView(id = R.id.viewPager)
    private ViewPager viewPager;
    private List<View> viewList = new ArrayList<>();
    private PagerAdapter pagerAdapter;
    private int noSubmitStuNum;
    private int submitStuNum;
    private PullToRefreshListView noSign_listView;
    private LinearLayout noSign_notata;
    private NosignAdapter nosignAdapter;
    /**
     * Next page of not-submitted students to request. It starts at 1, is reset to 1 by pull-down
     * or by selecting page 1, and goes up by one after each successful response.
     */
    private int noSignPage = 1;
    private List<UserInfo> noSignList = new ArrayList<>();
    private SignAdapter signAdapter;
    private PullToRefreshListView sign_listView;
    private LinearLayout sign_notata;
    /**
     * Next page of submitted students to request, kept under the same rules as noSignPage but
     * reset when page 0 is selected.
     */
    private int signPage = 1;
    private List<UserInfo> signList = new ArrayList<>();
    private LanclassVoteTask model;
    private LanclassInfo model1;
    /**
     * Holds -1 until initView reads the "whichPage" extra, then tracks the selected pager page, 0
     * for submitted and 1 for not submitted.
     */
    private int currentIndex = -1;
    Map<String,Integer> resultMap = new HashMap<>();
    /**
     * Opens this screen for a result with request code 9001. whichPage chooses the starting page,
     * 0 for the submitted list and 1 for the not-submitted list.
     */
    public static void enterIn(Activity activity, LanclassVoteTask model,LanclassInfo model1,int whichPage) {
        Intent intent = new Intent(activity, POrNotPActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model",model);
        bundle.putSerializable("model1",model1);
        bundle.putInt("whichPage",whichPage);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_por_not_p);
    }

    @Override
    protected void setOnClickListener() {
        noSign_tv.setOnClickListener(this);
        sign_tv.setOnClickListener(this);
    }


    @Override
    public void onSingleClick(View v) {
        // The labels map to pages crosswise to their names in the layout order: noSign_tv jumps to
        // page 1 and sign_tv to page 0, because initViewPage adds the submitted view first.
        switch (v.getId()){
            case R.id.noSign_tv:
                viewPager.setCurrentItem(1);
                break;
            case R.id.sign_tv:
                viewPager.setCurrentItem(0);
                break;
        }
    }

    @Override
    protected void initView() {
        // Both extras must be read before initViewPage, because the first list requests it sends
        // read model.getId() and model1.getId(). A missing extra fails there with a
        // NullPointerException.
        model = (LanclassVoteTask) getIntent().getSerializableExtra("model");
        model1 = (LanclassInfo) getIntent().getSerializableExtra("model1");
        showTopBackRefresh();
        showTopTitle("问卷参与详情");
        initViewPage();
        // Defaults to 0 when the extra is absent. Page 0 is already the pager's starting page, so
        // only the tab colours are set here. For any other index, setCurrentItem makes the
        // listener's onPageSelected colour the tabs.
        currentIndex = getIntent().getIntExtra("whichPage",0);
        if (currentIndex==0){
            sign_tv.setTextColor(getResources().getColor(R.color.text_black));
            sign_number.setTextColor(getResources().getColor(R.color.text_black));
            noSign_tv.setTextColor(getResources().getColor(R.color.text_gray));
            noSign_number.setTextColor(getResources().getColor(R.color.text_gray));
        }else {
            viewPager.setCurrentItem(currentIndex);
        }

    }

    public void initViewPage(){
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view_n = inflater.inflate(R.layout.no_sign_layout,null);
        View view_s = inflater.inflate(R.layout.sign_layout,null);
        noSign_listView = (PullToRefreshListView)view_n.findViewById(R.id.noSign_listView);
        sign_listView = (PullToRefreshListView)view_s.findViewById(R.id.sign_listView);
        noSign_notata = (LinearLayout)view_n.findViewById(R.id.noSign_notata);
        sign_notata = (LinearLayout) view_s.findViewById(R.id.sign_notata);
        // page 0 holds the submitted list, page 1 the not-submitted list
        viewList.add(view_s);
        viewList.add(view_n);
        // Serves a fixed list of two views. instantiateItem adds the stored view itself and
        // returns it, so isViewFromObject can compare by identity, and destroyItem removes that
        // same instance so it can be added again later.
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = viewList.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(viewList.get(position));
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        tabView.setColor(getResources().getColor(R.color.text_black));
        // Label order matches page order, with "已" on page 0 (submitted) and "未" on page 1 (not
        // submitted).
        tabView.setNames(new String[]{"已", "未"});
        // Each setup call sends its first request at once, so both lists start loading as soon as
        // the pages are built, whichever page is shown first.
        setSignAdapter();
        setNoSignAdapter();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the tab indicator by page index plus the fraction scrolled. Any exception
                // from the tab view is only logged, so scrolling continues.
                try {
                    tabView.setScroll(position, positionOffset);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("位置",""+position);
            }

            @Override
            public void onPageSelected(int position) {
                // Only the selected list's counter is reset here and no request is sent. Example:
                // after pages 1 and 2 of submitted students are loaded, signPage is 3. Reselecting
                // page 0 sets it to 1, so the next pull, up or down, fetches page 1 and its
                // response replaces the shown rows.
                currentIndex = viewPager.getCurrentItem();
                switch (currentIndex){
                    case 0:
                        sign_tv.setTextColor(getResources().getColor(R.color.text_black));
                        sign_number.setTextColor(getResources().getColor(R.color.text_black));
                        noSign_tv.setTextColor(getResources().getColor(R.color.text_gray));
                        noSign_number.setTextColor(getResources().getColor(R.color.text_gray));
                        signPage = 1;
                        break;
                    case 1:
                        noSign_tv.setTextColor(getResources().getColor(R.color.text_black));
                        noSign_number.setTextColor(getResources().getColor(R.color.text_black));
                        sign_tv.setTextColor(getResources().getColor(R.color.text_gray));
                        sign_number.setTextColor(getResources().getColor(R.color.text_gray));
                        noSignPage = 1;
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("位置","onPageScrollStateChanged: ");
            }
        });
    }

    /*未参与*/
    public void setNoSignAdapter(){
        // The adapter wraps noSignList itself, so clear and addAll on that list appear after
        // notifyDataSetChanged. Mode.BOTH enables both gestures: pull-down restarts from page 1,
        // and pull-up requests whatever page the counter holds.
        nosignAdapter = new NosignAdapter(this, noSignList);
        noSign_listView.setAdapter(nosignAdapter);
        noSign_listView.setMode(PullToRefreshBase.Mode.BOTH);
        noSign_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                noSignPage = 1;
                getNosignList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getNosignList();
            }
        });
        getNosignList();
    }

    /**
     * Posts the task id, class id, current page and a page size of 10 to the not-submitted
     * endpoint, with the stored token as a header.
     */
    private void getNosignList(){
        showProgress();
        Map<String,String> map = new HashMap<>();
        map.put("id",String.valueOf(model.getId()));
        map.put("lanclassId",model1.getId().toString());
        map.put("page",String.valueOf(noSignPage));
        map.put("limit",String.valueOf(10));
        PostFormBuilder builder = OkHttpUtils.post().url(BaseUrl.getUrl("/lanclass/teacherVote/queryNoCommitStu")).addHeader("token", WorkApplication.getmSpUtil().getToken());
        builder.params(map).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception exception, int requestId) {
                // On failure the page counter is unchanged, so the next pull-up asks for the same
                // page again. The refresh animation and progress indicator are both stopped.
                CommonToast.commonToast(POrNotPActivity.this.getActivity(), exception.getMessage());
                noSign_listView.onRefreshComplete();
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int requestId) {
                UserInfoResult result = new UserInfoResult();
                try {
                    // If parsing throws, control jumps to the catch and skips every view update,
                    // but cancelProgress below still runs.
                    result = ObjectMapperFactory.getInstance().readValue(response, UserInfoResult.class);
                    // The result code goes through the token check before success is tested, so
                    // this check runs for failed results too.
                    RequestDemo.checkTokenFilure(POrNotPActivity.this.getActivity(), result.getResultCode());
                    if (result.isSuccess()){
                        // Clearing only for page 1 makes the first page replace the rows and later
                        // pages append. Example: with pages 1 and 2 shown, noSignPage is 3, and a
                        // pull-up appends page 3's rows.
                        if (noSignList!=null&&noSignPage==1){
                            noSignList.clear();
                        }
                        // The counter advances on every successful result, including one whose obj
                        // is null.
                        noSignPage++;
                        // Only a null obj shows the empty view here. An obj with an empty list
                        // still shows the list view, with zero rows and the reported total.
                        if (result.getObj()!=null){
                            StringUtil.setTextForView(noSign_number,"("+result.getObj().getTotal()+"人"+")");
                            noSignList.addAll(result.getObj().getList());
                            nosignAdapter.notifyDataSetChanged();
                            noSign_listView.onRefreshComplete();
                            try {
                                // Passes hasNextPage to loadMore. An exception from it is only
                                // logged, so the visibility changes below still happen.
                                MyPullToRefreshListView.loadMore(noSign_listView,result.getObj().isHasNextPage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            noSign_notata.setVisibility(View.GONE);
                            noSign_listView.setVisibility(View.VISIBLE);
                        }else {
                            noSign_notata.setVisibility(View.VISIBLE);
                            noSign_listView.setVisibility(View.GONE);
                        }
                    }else {
                        CommonToast.commonToast(POrNotPActivity.this, result.getMsg());
                        noSign_notata.setVisibility(View.VISIBLE);
                        noSign_listView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed outside the try so the progress indicator is dismissed for every
                // response, parsed or not.
                cancelProgress();

            }
        });

    }


    /*已 参与*/
    public void setSignAdapter(){
        // Wired the same way as the not-submitted list, over signList and signPage.
        signAdapter = new SignAdapter(this, signList);
        sign_listView.setAdapter(signAdapter);
        sign_listView.setMode(PullToRefreshBase.Mode.BOTH);
        sign_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                signPage = 1;
                getSignList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getSignList();
            }
        });
        getSignList();
    }

    /**
     * Same request as getNosignList, sent to the submitted-students endpoint instead.
     */
    private void getSignList(){
        showProgress();
        Map<String,String> map = new HashMap<>();
        map.put("lanclassId",model1.getId().toString());
        map.put("id",String.valueOf(model.getId()));
        map.put("page",String.valueOf(signPage));
        map.put("limit",String.valueOf(10));
        PostFormBuilder builder = OkHttpUtils.post().url(BaseUrl.getUrl("/lanclass/teacherVote/queryCommitStu")).addHeader("token", WorkApplication.getmSpUtil().getToken());
        builder.params(map).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception exception, int requestId) {
                CommonToast.commonToast(POrNotPActivity.this.getActivity(), exception.getMessage());
                sign_listView.onRefreshComplete();
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int requestId) {
                UserInfoResult result = new UserInfoResult();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(response, UserInfoResult.class);
                    RequestDemo.checkTokenFilure(POrNotPActivity.this.getActivity(), result.getResultCode());
                    if (result.isSuccess()){
                        if (signList!=null&&signPage==1){
                            signList.clear();
                        }
                        signPage++;
                        // Here an empty list counts as no data, like a null obj. Example: obj with
                        // total 0 and list [] goes to the else branch, which writes "(0人)" and
                        // shows the empty view.
                        if (result.getObj()!=null&&result.getObj().getList().size()!=0){
                            StringUtil.setTextForView(sign_number,"("+result.getObj().getTotal()+"人"+")");
                            signList.addAll(result.getObj().getList());
                            signAdapter.notifyDataSetChanged();
                            sign_listView.onRefreshComplete();
                            try {
                                MyPullToRefreshListView.loadMore(sign_listView,result.getObj().isHasNextPage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            sign_notata.setVisibility(View.GONE);
                            sign_listView.setVisibility(View.VISIBLE);
                        }else {
                            // The count is written as zero here because no total is read in this
                            // branch, which also covers a null obj.
                            StringUtil.setTextForView(sign_number,"("+0+"人"+")");
                            sign_notata.setVisibility(View.VISIBLE);
                            sign_listView.setVisibility(View.GONE);
                        }
                    }else {
                        CommonToast.commonToast(POrNotPActivity.this, result.getMsg());
                        sign_notata.setVisibility(View.VISIBLE);
                        sign_listView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cancelProgress();
            }
        });

    }

    @Override
    protected void reload() {

    }
}
