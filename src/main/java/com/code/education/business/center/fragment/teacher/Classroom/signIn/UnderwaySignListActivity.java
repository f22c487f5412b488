/*
 * Shows two pages of students for one sign-in task in one class: those not yet signed in and those
 * signed in, with a count for each. enterIn packs the task and class into the intent, and initView
 * reads them back, fetches the counts and builds the pager; the first page loads its list at once.
 * Each list keeps its own page counter and backing list: pulling down resets the counter to 1 and
 * replaces the rows, while pulling up requests the next page and appends it. Switching tabs by
 * swiping or by tapping a label re-colours the labels and reloads that tab from page 1. Changing a
 * student's state from the bottom dialog sends the new state and, on success, calls reload to
 * refresh the visible tab and the counts.
 */
package com.code.education.business.center.fragment.teacher.Classroom.signIn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.LanclassSignRecordVO;
import com.code.education.business.bean.LanclassSignRecordVOPageResult;
import com.code.education.business.bean.LanclassSignTask;
import com.code.education.business.bean.UserInfoVO;
import com.code.education.business.bean.UserInfoVOPageResult;
import com.code.education.business.center.fragment.teacher.Classroom.signIn.adapter.NoSignListAdapter;
import com.code.education.business.center.fragment.teacher.Classroom.signIn.adapter.SignListAdapter;
import com.code.education.business.center.fragment.teacher.zuoye.ZoomOutPageTransformer;
import com.code.education.frame.Commonbean.CommonResult;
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
import com.code.education.frame.widget.CommonDialog;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.MyPullToRefreshListView;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.code.education.frame.widget.TabView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 进行中签到列表
 *
 */

public class UnderwaySignListActivity extends BaseActivity {
    /**
     * Opens the statistics screen for the same task and class in onSingleClick.
     */
    @InjectView(id = R.id.statistics_btn)
    private ImageButton statistics_btn;
    @InjectView(id = R.id.tabView)
    private TabView tabView;
    @InjectView(id = R.id.viewPager)
    private ViewPager viewPager;
    @InjectView(id = R.id.noSign_tv)
    private TextView noSign_tv; //未签
    @InjectView(id = R.id.sign_tv)
    private TextView sign_tv;//已签
    /**
     * Filled by getInfo with the count as "(N人)". It turns black or gray together with the label
     * above it when the tab changes.
     */
    @InjectView(id = R.id.noSign_number)
    private TextView noSign_number;//未签人数
    @InjectView(id = R.id.sign_number)
    private TextView sign_number;//已签人数

    /**
     * Rebuilt on every showPopMenu call; view holds the bottom sheet layout inflated for the
     * latest popup.
     */
    private AlertDialog.Builder builder;
    private View view;
    private PagerAdapter pagerAdapter;
    /**
     * Holds the two pager pages added in initViewPager. Index 0 is the unsigned page and index 1
     * the signed page, matching the tab names and the click handlers.
     */
    private List<View> viewList = new ArrayList<>();
    /**
     * Next page number to request for the unsigned list. getNosignList increments it after each
     * successful reply, so after the first load it is 2 and a pull-up asks for page 2.
     */
    private int noSignPage = 1;
    /**
     * Backing list shared with every NoSignListAdapter created in setNoSignAdapter. It is cleared
     * only when a successful reply arrives while the counter is 1.
     */
    private List<UserInfoVO> noSignList = new ArrayList<>();
    private PullToRefreshListView noSign_listView;
    private NoSignListAdapter noSignListAdapter;
    private LinearLayout noSign_notata;
    private LinearLayout sign_notata;
    /**
     * Same role as noSignPage, for the signed list.
     */
    private int signPage = 1;
    private List<LanclassSignRecordVO> signList = new ArrayList<>();
    private PullToRefreshListView sign_listView;
    private SignListAdapter signListAdapter;
    /**
     * Task whose id is sent as signTaskId in every request; model1 is the class whose id getInfo
     * and getNosignList send as lanclassId.
     */
    private LanclassSignTask model;
    private LanclassInfo model1;
    private int state;
    private PopupWindow popupWindow;
    /**
     * Index of the visible tab, -1 until initView sets it. reload does nothing for any value other
     * than 0 or 1.
     */
    private int currentIndex = -1;

    /**
     * Starts this screen for a result with request code 9001. No "page" extra is put here, so a
     * launch through this method opens on the unsigned tab, because initView defaults that extra
     * to 0.
     */
    public static void enterIn(Activity activity, LanclassSignTask model, int state, LanclassInfo lanclass) {
        Intent intent = new Intent(activity, UnderwaySignListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putSerializable("model1", lanclass);
        bundle.putInt("state", state);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9001);
    }

    private CommonDialog addDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_underway_sign_list);
        CommonStyle.fullScreen(getActivity());
    }

    @Override
    protected void setOnClickListener() {
        statistics_btn.setOnClickListener(this);
        noSign_tv.setOnClickListener(this);
        sign_tv.setOnClickListener(this);
    }

    /**
     * Tapping a label only moves the pager. Colouring and list loading happen in onPageSelected
     * when the page actually changes.
     */
    @Override
    public void onSingleClick(View view) {
        switch (view.getId()) {
            case R.id.statistics_btn:
                SignInStatisticActivity.enterIn(this, model, model1);
                break;
            case R.id.noSign_tv:
                viewPager.setCurrentItem(0);
                break;
            case R.id.sign_tv:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected void initView() {
        // The extras are read first because getInfo and the list loaders use model and model1
        // straight away.
        model = (LanclassSignTask) getIntent().getSerializableExtra("model");
        model1 = (LanclassInfo) getIntent().getSerializableExtra("model1");
        state = getIntent().getIntExtra("state", -1);
        showTopBackRefresh();
        showTopTitle("签到详情");
        getInfo();
        // initViewPager also calls setNoSignAdapter, so the unsigned list starts loading here
        // whichever tab ends up shown.
        initViewPager();
        currentIndex = getIntent().getIntExtra("page", 0);
        // Page 0 is already current, so setCurrentItem(0) would not fire onPageSelected; the label
        // colours are therefore set by hand. For any other index, setCurrentItem fires
        // onPageSelected, which colours the labels and loads that tab.
        if (currentIndex == 0) {
            noSign_tv.setTextColor(getResources().getColor(R.color.text_black));
            noSign_number.setTextColor(getResources().getColor(R.color.text_black));
            sign_tv.setTextColor(getResources().getColor(R.color.text_gray));
            sign_number.setTextColor(getResources().getColor(R.color.text_gray));
        } else {
            viewPager.setCurrentItem(currentIndex);
        }

    }

    /**
     * Refreshes the visible tab from page 1 and fetches both counts again; changeSignInState calls
     * it after a successful state change.
     */
    @Override
    protected void reload() {
        switch (currentIndex) {
            case 0:
                noSign_tv.setTextColor(getResources().getColor(R.color.text_black));
                noSign_number.setTextColor(getResources().getColor(R.color.text_black));
                sign_tv.setTextColor(getResources().getColor(R.color.text_gray));
                sign_number.setTextColor(getResources().getColor(R.color.text_gray));
                noSignPage = 1;
                // Setting a new adapter also sends the page-1 request, and its successful reply
                // clears the old rows before adding the new ones.
                setNoSignAdapter();
                getInfo();
                break;
            case 1:
                sign_tv.setTextColor(getResources().getColor(R.color.text_black));
                sign_number.setTextColor(getResources().getColor(R.color.text_black));
                noSign_tv.setTextColor(getResources().getColor(R.color.text_gray));
                noSign_number.setTextColor(getResources().getColor(R.color.text_gray));
                signPage = 1;
                setSignAdapter();
                getInfo();
                break;
        }
    }

    /**
     * Fetches both counts for this task and class. The reply's obj is read as a map, and the
     * values under NumberOfUnsignedPersons and NumberOfRegisteredStudents are shown as "(N人)", so
     * a value of 12 becomes "(12人)". A missing key makes toString throw; the catch below absorbs
     * it and stops at that label. The progress indicator is cancelled on every path.
     */
    private void getInfo() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("signTaskId", model.getId().toString());
        map.put("lanclassId", model1.getId().toString());
        // Every request in this screen sends the stored token as a "token" header.
        OkHttpUtils.get().url(BaseUrl.getUrl("/lanclass/signTeacher/signCountForStudent")).addHeader("token", WorkApplication.getmSpUtil().getToken()).params(map).build().
                execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        CommonResult result = new CommonResult();
                        Map map;
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                            // A reply that is not a success changes nothing on screen here.
                            if (result.isSuccess()) {
                                map = (Map) result.getObj();
                                map.get("NumberOfUnsignedPersons");
                                map.get("NumberOfRegisteredStudents");
                                StringUtil.setTextForView(noSign_number, "(" + map.get("NumberOfUnsignedPersons").toString() + "人)");
                                StringUtil.setTextForView(sign_number, "(" + map.get("NumberOfRegisteredStudents").toString() + "人)");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        cancelProgress();
                    }
                });
    }


    //ViewPager
    private void initViewPager() {
        // Both pages are inflated once and kept in viewList, so their list views and empty
        // placeholders last for the whole activity.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View noSign_view = inflater.inflate(R.layout.no_sign_layout, null);
        View sign_view = inflater.inflate(R.layout.sign_layout, null);
        noSign_listView = (PullToRefreshListView) noSign_view.findViewById(R.id.noSign_listView);
        sign_listView = (PullToRefreshListView) sign_view.findViewById(R.id.sign_listView);
        noSign_notata = (LinearLayout) noSign_view.findViewById(R.id.noSign_notata);
        sign_notata = (LinearLayout) sign_view.findViewById(R.id.sign_notata);
        viewList.add(noSign_view);
        viewList.add(sign_view);
        // instantiateItem returns the view itself as the page key. That is why isViewFromObject
        // compares by identity and destroyItem removes that same view from the container.
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = viewList.get(position);
                container.addView(v);
                return v;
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
        // The first argument turns on reverse drawing order for the zoom-out transform applied
        // while pages are swiped.
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        tabView.setColor(getResources().getColor(R.color.text_black));
        // Two tab names, in the same order as viewList.
        tabView.setNames(new String[]{"未", "已"});

        // Loads the first page of unsigned students right away, because page 0 is shown first.
        setNoSignAdapter();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
                Log.d("位置", "onPageScrollStateChanged: ");
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                try {
                    // Passes the left page index and the offset fraction so the tab indicator
                    // follows the swipe. Any failure is only logged.
                    tabView.setScroll(arg0, arg1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("位置", arg0 + "");
            }

            @Override
            public void onPageSelected(int arg0) {
                // Every tab change resets that tab's page counter and rebuilds its adapter.
                // Returning to a tab therefore fetches page 1 again instead of keeping the pages
                // already scrolled in.
                currentIndex = viewPager.getCurrentItem();
                switch (currentIndex) {
                    case 0:
                        noSign_tv.setTextColor(getResources().getColor(R.color.text_black));
                        noSign_number.setTextColor(getResources().getColor(R.color.text_black));
                        sign_tv.setTextColor(getResources().getColor(R.color.text_gray));
                        sign_number.setTextColor(getResources().getColor(R.color.text_gray));
                        noSignPage = 1;
                        setNoSignAdapter();
                        break;
                    case 1:
                        sign_tv.setTextColor(getResources().getColor(R.color.text_black));
                        sign_number.setTextColor(getResources().getColor(R.color.text_black));
                        noSign_tv.setTextColor(getResources().getColor(R.color.text_gray));
                        noSign_number.setTextColor(getResources().getColor(R.color.text_gray));
                        signPage = 1;
                        setSignAdapter();
                        break;
                }
            }
        });
    }

    //未签到
    public void setNoSignAdapter() {
        // The new adapter wraps the same noSignList, so rows already loaded stay visible until the
        // page-1 reply clears them.
        noSignListAdapter = new NoSignListAdapter(this, noSignList);
        noSign_listView.setAdapter(noSignListAdapter);
        // BOTH turns on both pull-down refresh and pull-up load-more.
        noSign_listView.setMode(PullToRefreshBase.Mode.BOTH);
        noSign_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes the reply clear the list, so a pull-down replaces the rows
                // instead of appending to them.
                noSignPage = 1;
                getNosignList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // noSignPage is not changed here because it already points past the last page
                // loaded.
                getNosignList();
            }
        });
        getNosignList();
    }

    /**
     * Requests one page of ten unsigned students for this task and class.
     */
    private void getNosignList() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("signTaskId", String.valueOf(model.getId()));
        map.put("lanclassId", model1.getId().toString());
        map.put("page", String.valueOf(noSignPage));
        map.put("limit", String.valueOf(10));
        OkHttpUtils.get().url(BaseUrl.getUrl("/lanclass/signTeacher/noSignStuList")).addHeader("token", WorkApplication.getmSpUtil().getToken()).params(map).build().
                execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        noSign_listView.onRefreshComplete();
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        UserInfoVOPageResult result = new UserInfoVOPageResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, UserInfoVOPageResult.class);
                            // The token check runs on the result code of every reply that parses,
                            // before isSuccess is tested.
                            RequestDemo.checkTokenFilure(getActivity(), result.getResultCode());
                            if (result.isSuccess()) {
                                // Clearing only when page 1 was requested is what separates
                                // refresh from append. The counter is bumped after this check, so
                                // the two steps must stay in this order.
                                if (noSignList != null && noSignPage == 1) {
                                    noSignList.clear();
                                }
                                noSignPage++;
                                // Only a null obj shows the empty placeholder. A non-null obj with
                                // an empty list still leaves the list visible.
                                if (result.getObj() != null) {
                                    noSignList.addAll(result.getObj().getList());
                                    noSignListAdapter.notifyDataSetChanged();
                                    // onRefreshComplete is called on each response branch so the
                                    // pull indicator stops whatever the outcome.
                                    noSign_listView.onRefreshComplete();
                                    boolean isHasNextPage = result.getObj().isHasNextPage();
                                    try {
                                        // The hasNextPage value from the reply is handed to
                                        // loadMore. A failure there is only printed, and the
                                        // visibility updates below still run.
                                        MyPullToRefreshListView.loadMore(noSign_listView, isHasNextPage);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    noSign_notata.setVisibility(View.GONE);
                                    noSign_listView.setVisibility(View.VISIBLE);
                                } else {
                                    noSign_listView.onRefreshComplete();
                                    noSign_notata.setVisibility(View.VISIBLE);
                                    noSign_listView.setVisibility(View.GONE);
                                }
                            } else {
                                // A reply that is not a success shows the server's message and the
                                // placeholder, and the old rows stay in noSignList.
                                CommonToast.commonToast(UnderwaySignListActivity.this, result.getMsg());
                                noSign_listView.onRefreshComplete();
                                noSign_notata.setVisibility(View.VISIBLE);
                                noSign_listView.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This runs after the try, so the progress indicator is cancelled even
                        // when parsing throws.
                        cancelProgress();
                    }
                });
    }

    //已签到
    public void setSignAdapter() {
        // Same wiring as setNoSignAdapter, but for signList and getSignList.
        signListAdapter = new SignListAdapter(this, signList);
        sign_listView.setAdapter(signListAdapter);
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
     * Requests one page of ten signed records. Unlike the unsigned request, it sends only
     * signTaskId and no lanclassId.
     */
    private void getSignList() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("signTaskId", String.valueOf(model.getId()));
        map.put("page", String.valueOf(signPage));
        map.put("limit", String.valueOf(10));
        OkHttpUtils.get().url(BaseUrl.getUrl("/lanclass/signTeacher/querySignInfoList")).addHeader("token", WorkApplication.getmSpUtil().getToken()).params(map).build().
                execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        sign_listView.onRefreshComplete();
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        LanclassSignRecordVOPageResult result = new LanclassSignRecordVOPageResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, LanclassSignRecordVOPageResult.class);
                            RequestDemo.checkTokenFilure(getActivity(), result.getResultCode());
                            if (result.isSuccess()) {
                                if (signList != null && signPage == 1) {
                                    signList.clear();
                                }
                                signPage++;
                                // Here an empty list is treated like a null obj and shows the
                                // placeholder. The page counter has already been advanced by this
                                // point.
                                if (result.getObj() != null && result.getObj().getList().size() != 0) {
                                    signList.addAll(result.getObj().getList());
                                    signListAdapter.notifyDataSetChanged();
                                    sign_listView.onRefreshComplete();
                                    boolean isHasNextPage = result.getObj().isHasNextPage();
                                    try {
                                        MyPullToRefreshListView.loadMore(sign_listView, isHasNextPage);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    sign_notata.setVisibility(View.GONE);
                                    sign_listView.setVisibility(View.VISIBLE);
                                } else {
                                    sign_listView.onRefreshComplete();
                                    sign_notata.setVisibility(View.VISIBLE);
                                    sign_listView.setVisibility(View.GONE);
                                }
                            } else {
                                CommonToast.commonToast(UnderwaySignListActivity.this, result.getMsg());
                                sign_listView.onRefreshComplete();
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

    //切换签到状态弹窗
    public void showPopMenu(String id) {
        // Builds a bottom sheet for changing one student's sign-in state; changeSignInState sends
        // id as userId.
        builder = new AlertDialog.Builder(getActivity(), R.style.BottomDialog);
        view = LayoutInflater.from(UnderwaySignListActivity.this).inflate(R.layout.layout_bottom_sign, null);
        builder.setView(view);
        builder.create();
        final AlertDialog dialog = builder.show();
        // Width, gravity, animation and transparent background are set on the window of the dialog
        // that show() returned, so the sheet spans the full width at the bottom of the screen.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ((TextView) view.findViewById(R.id.signed_in)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option sends its own state code: signed_in sends "1", lateAnd_leaveEarly
                // "3", leave "2" and not_signed_in "0". Every option closes the dialog without
                // waiting for the reply.
                changeSignInState("1", id);
                dialog.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.lateAnd_leaveEarly)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSignInState("3", id);
                dialog.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.leave)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSignInState("2", id);
                dialog.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.not_signed_in)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSignInState("0", id);
                dialog.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without sending any request.
                dialog.dismiss();
            }
        });

    }

    /**
     * Sends the new state for one student in this task as a GET with userId, signTaskId and state,
     * without showing a progress indicator. On success, reload refreshes the visible tab and both
     * counts. A failed reply shows its message and a network error shows its exception message,
     * and the lists stay as they were.
     */
    private void changeSignInState(String changState, String id) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", id);
        map.put("signTaskId", model.getId().toString());
        map.put("state", changState);
        OkHttpUtils.get().url(BaseUrl.getUrl("/lanclass/signTeacher/updateStuState")).addHeader("token", WorkApplication.getmSpUtil().getToken()).params(map).build().
                execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        CommonResult result = new CommonResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                            if (result.isSuccess()) {
                                // reload acts on currentIndex, so only the tab in view is
                                // reloaded. The other tab's rows refresh the next time it is
                                // selected.
                                reload();
                            } else {
                                CommonToast.commonToast(UnderwaySignListActivity.this, result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
}
