/*
 * Shows one course with a header of course name, cover image and lecturers, above a two-page
 * ViewPager whose first page is the course's catalog tree and whose second is the paged list of
 * teaching classes. initView reads the CourseInfoVO passed by enterIn, builds both pages, then
 * moves the pager to page 1, which makes onPageSelected install the class adapter and request the
 * first page of classes, and getDatas requests the catalog tree. Class results accumulate in
 * myClassList, with myClass_startPage holding the next page to ask for. The tree response is
 * flattened by initDatas1 into mDatas1 rows for KnowledgeTreeAdapter, whose node clicks open
 * playable items.
 */
package com.code.education.business.center.fragment.teacher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.CatalogTreeItemResult;
import com.code.education.business.bean.CourseInfoVO;
import com.code.education.business.bean.MyStudyListResult;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.bean.ZTreeItem;
import com.code.education.business.center.fragment.adapter.KnowledgeTreeAdapter;
import com.code.education.business.center.fragment.teacher.adapter.MyTeachingClassAdapter;
import com.code.education.business.center.fragment.teacher.zuoye.ZoomOutPageTransformer;
import com.code.education.business.test.drawingboard.mqtt.MyMqttService;
import com.code.education.business.test.tree.FileBean;
import com.code.education.business.test.tree.FileBean1;
import com.code.education.business.test.tree.Node;
import com.code.education.business.test.tree.TreeListViewAdapter;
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
import com.code.education.frame.widget.RoundAngleImageView;
import com.code.education.frame.widget.TabView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Page index 0 of the pager holds the catalog tree and index 1 the class list; the header tabs,
 * onPageSelected and reload all rely on these two indices.
 */
public class MyTeachingActivity extends BaseActivity {
    @InjectView(id = R.id.btn_back)
    private ImageButton btn_back;
    @InjectView(id = R.id.teacher_name)
    private TextView teacher_name;
    @InjectView(id = R.id.grade_name)
    private TextView grade_name;
    @InjectView(id = R.id.course_pic)
    private RoundAngleImageView couese_pic;
    @InjectView(id = R.id.class_introduction)
    private LinearLayout class_introduction;
    @InjectView(id = R.id.class_introduction_text)
    private TextView class_introduction_text;
    @InjectView(id = R.id.list_chapter)
    private LinearLayout list_chapter;
    @InjectView(id = R.id.list_chapter_text)
    private TextView list_chapter_text;
    @InjectView(id = R.id.tabView)
    private TabView tabView;
    @InjectView(id = R.id.viewPager)
    private ViewPager pager;
    /**
     * Starts bound to the activity layout's view, but initViewPager replaces it with the button
     * inflated inside the class-list page, so later uses refer to that page's button.
     */
    @InjectView(id = R.id.add_class)
    private LinearLayout add_class;
    private PullToRefreshListView listView_class;

    private PagerAdapter pagerAdapter;
    /**
     * Fixed pages for the pager, in order: catalog tree at 0, class list at 1; the adapter hands
     * these same View objects out and takes them back.
     */
    private List<View> viewList = new ArrayList<View>();

    private List<FileBean> mDatas = new ArrayList<FileBean>();
    private List<FileBean1> mDatas1 = new ArrayList<FileBean1>();

    /**
     * Shared with MyTeachingClassAdapter: getMyclassList changes this list in place and then
     * notifies the adapter, so the adapter only sees new rows if this same list object is kept.
     */
    private List<TeachingClassVO> myClassList = new ArrayList<TeachingClassVO>();
    private MyTeachingClassAdapter myTeachingClassAdapter;
    private LinearLayout myClass_nodata;
    private LinearLayout nodata;

    private CourseInfoVO model;
    /**
     * Next page number to request; reset to 1 for a fresh load and set to requestPage + 1 after
     * each successful response.
     */
    private int myClass_startPage = 1;
    private ListView mTreeListView;
    private KnowledgeTreeAdapter mAdapter;
    /**
     * Last page reported by onPageSelected; stays -1 until the first selection, so reload does
     * nothing before then.
     */
    private int currentIndex = -1;
    /**
     * Root items of the most recent catalog tree response, read by initDatas1.
     */
    private List<ZTreeItem> list = new ArrayList<ZTreeItem>();

    /**
     * Stores the course under the key "model", the same key initView reads back, and starts this
     * screen for a result with request code 9001.
     */
    public static void enterIn(Activity act, CourseInfoVO vo) {
        Intent intent = new Intent(act, MyTeachingActivity.class);
        Bundle data = new Bundle();
        data.putSerializable("model", vo);
        intent.putExtras(data);
        act.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_teaching);
        CommonStyle.fullScreen(this);
    }

    @Override
    protected void setOnClickListener() {
        class_introduction.setOnClickListener(this);
        list_chapter.setOnClickListener(this);
        add_class.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            // The first tab shows the catalog tree page (index 0) and the second the class list
            // page (index 1).
            case R.id.class_introduction:// 课程介绍
                pager.setCurrentItem(0);
                break;
            case R.id.list_chapter:// 课程章节
                pager.setCurrentItem(1);
                break;
            case R.id.curriculum_review:// 课程回看
                pager.setCurrentItem(2);
                break;
            // Opens the screen for adding a class, passing the same CourseInfoVO this screen
            // received.
            case R.id.add_class://添加班级
                AddNewClassActivity.enterIn(MyTeachingActivity.this, model);
                break;
        }
    }

    @Override
    protected void initView() {
        showTopBack();
        // The extra must be present: model is dereferenced right below and in every request, so
        // this screen has to be entered through enterIn or an intent with the same bundle.
        model = (CourseInfoVO) getIntent().getSerializableExtra("model");
        // Must run before the pager is moved and before any request, because it creates the page
        // views and sets the nodata, tree list and class list references those steps use.
        initViewPager();
        if (model.getCoursePrincipalVOList() != null) {
            // Joins lecturer names with "、" and then drops the trailing separator: names A and B
            // give "A、B、" of length 4, cut to "A、B"; an empty list gives length 0, and Math.max
            // keeps the cut end at 0 instead of -1.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < model.getCoursePrincipalVOList().size(); i++) {
                sb.append(model.getCoursePrincipalVOList().get(i).getPrincipalName());
                sb.append("、");
            }
            StringUtil.setTextForView(teacher_name, "主讲老师：" + sb.substring(0, Math.max(sb.length() - 1, 0)));
        }
        if (model.getPreimage() != null) {
            ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + model.getPreimage(), couese_pic);
        }
        StringUtil.setTextForView(grade_name, model.getCourseName());
        // Moving from page 0 to page 1 fires onPageSelected, which sets currentIndex to 1 and,
        // through setMyClassAdapter, requests the first page of classes.
        pager.setCurrentItem(1);
        //请求获取课程的树形目录
        getDatas();
    }

    @Override
    protected void reload() {
        // Only the class list page is refreshed; it restarts from page 1 so the response clears
        // the old rows.
        if (currentIndex == 1) {
            myClass_startPage = 1;
            getMyclassList();
        }
    }

    @SuppressLint("WrongViewCast")
    private void initViewPager() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Pages are inflated with no parent; the pager adapter attaches them to the ViewPager in
        // instantiateItem.
        View view_list_chapter = inflater.inflate(R.layout.course_content, null);
        nodata = view_list_chapter.findViewById(R.id.nodata);
        View view_myClass = inflater.inflate(R.layout.all_the_class_layout, null);
        add_class = view_myClass.findViewById(R.id.add_class);
        mTreeListView = view_list_chapter.findViewById(R.id.type_list);//这个是树形目录
        listView_class = view_myClass.findViewById(R.id.listView_class);//这个是班级列表
        myClass_nodata = view_myClass.findViewById(R.id.myClass_nodata);//班级列表空页面

        // The order of these two adds fixes the page indices used by onSingleClick and
        // onPageSelected.
        viewList.add(view_list_chapter);
        viewList.add(view_myClass);

        if (add_class != null) {
            // The add-class button is shown only when the course reports getPrincipal() as true,
            // and hidden otherwise.
            if (model.getPrincipal()) {
                add_class.setVisibility(View.VISIBLE);
            } else {
                add_class.setVisibility(View.GONE);
            }
        }
        pagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                // The count is fixed at the two views added above.
                return viewList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                //container就是ViewPager
                View view = viewList.get(position);
                // Pages are created once and reused, so the adapter just attaches the stored view
                // and returns that view as the page key.
                container.addView(view);
                return view;
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Because instantiateItem returns the view itself as the key, an identity
                // comparison is enough.
                return arg0 == arg1;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object obj) {
                // Detaches the view without discarding it, so it can be attached again when the
                // page comes back.
                container.removeView(viewList.get(position));
            }
        };
        pager.setAdapter(pagerAdapter);
        tabView.setColor(Color.argb(255, 90, 116, 227));
        tabView.setNames(new String[]{"我", "我"});

        // ZoomOutPageTransformer animates pages during swipes; the true argument asks ViewPager to
        // draw pages in reverse order.
        pager.setPageTransformer(true, new ZoomOutPageTransformer());

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Reads the pager's current item rather than arg0; both refer to the newly
                // selected page.
                currentIndex = pager.getCurrentItem();
                switch (currentIndex) {
                    case 0:
                        class_introduction_text.setTextColor(getResources().getColor(R.color.black1));
                        list_chapter_text.setTextColor(getResources().getColor(R.color.gray1));
                        break;
                    case 1:
                        class_introduction_text.setTextColor(getResources().getColor(R.color.gray1));
                        list_chapter_text.setTextColor(getResources().getColor(R.color.black1));
                        // Each time the class page is selected the adapter is rebuilt and the list
                        // reloads from page 1, so returning to this page refreshes its data.
                        myClass_startPage = 1;
                        // 获取我的班级列表
                        setMyClassAdapter();
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Keeps the tab indicator in step with the swipe, using the left page index and
                // the fraction scrolled.
                tabView.setScroll(arg0, arg1);
                Log.d("tag", arg0 + "");
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                Log.d("tag", "onPageScrollStateChanged: ");

            }
        });
    }


    /**
     * 设置我的班级的适配器
     */
    public void setMyClassAdapter() {
        // A new adapter over the shared myClassList on every call; Mode.BOTH lets the user pull
        // down for a fresh first page and pull up for the next one.
        myTeachingClassAdapter = new MyTeachingClassAdapter(getActivity(), myClassList, model);
        listView_class.setAdapter(myTeachingClassAdapter);
        listView_class.setMode(PullToRefreshBase.Mode.BOTH);
        listView_class.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts paging so the response replaces the rows instead of appending
                // to them.
                myClass_startPage = 1;
                getMyclassList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up requests myClass_startPage as it stands, which the last success already
                // advanced; after page 1 succeeds it is 2.
                getMyclassList();
            }
        });
        // Initial load for the newly set adapter.
        getMyclassList();
    }

    /**
     * 获取我的班级列表
     */
    private void getMyclassList() {
        Map<String, String> params = new HashMap<String, String>();
        // The token is sent both as a query parameter and as a header.
        params.put("token", WorkApplication.getmSpUtil().getToken());
        params.put("courseId", String.valueOf(model.getId()));
        // Captures the page this request asks for, so the callback clears and advances by the page
        // it answered even if myClass_startPage changes before the response arrives.
        final int requestPage = myClass_startPage;
        params.put("page", String.valueOf(requestPage));
        String url = BaseUrl.getUrl("/app/myTeaching/queryTeachingClassList");
        OkHttpUtils.get().url(url).addHeader("token", WorkApplication.getmSpUtil().getToken()).params(params).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception exception, int id) {
                // Stops the pull indicator so the list can be pulled again; paging state is left
                // as it was, so a retry asks for the same page.
                listView_class.onRefreshComplete();
                CommonToast.commonToast(getActivity(), exception.getMessage());
            }

            @Override
            public void onResponseCall(String response, int id) {
                // Stopped first so the indicator ends even when parsing below throws.
                listView_class.onRefreshComplete();
                MyStudyListResult result = new MyStudyListResult();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(response, MyStudyListResult.class);
                    RequestDemo.checkTokenFilure(getActivity(), result.getResultCode());
                    if (result.isSuccess()) {
                        if (myClassList != null) {
                            // Only a first-page response clears the list; later pages append.
                            // Example: page 1 with 10 rows and then page 2 with 5 rows leave 15
                            // rows and myClass_startPage at 3.
                            if (requestPage == 1) {
                                myClassList.clear();
                            }
                        }
                        // Advanced before the rows are checked, so an empty page still moves the
                        // counter on.
                        myClass_startPage = requestPage + 1;
                        if (result.getObj() != null) {
                            // An empty page, whatever page number was asked for, shows the empty
                            // view and hides the list.
                            if (result.getObj().getList().size() != 0) {
                                myClassList.addAll(result.getObj().getList());
                                myTeachingClassAdapter.notifyDataSetChanged();
                                listView_class.onRefreshComplete();
                                // hasNextPage is handed to MyPullToRefreshListView.loadMore; an
                                // exception there is only logged, so the list is still made
                                // visible below.
                                boolean hasNextPage = result.getObj().isHasNextPage();
                                try {
                                    MyPullToRefreshListView.loadMore(listView_class, hasNextPage);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                myClass_nodata.setVisibility(View.GONE);
                                listView_class.setVisibility(View.VISIBLE);
                            } else {
                                myClass_nodata.setVisibility(View.VISIBLE);
                                listView_class.setVisibility(View.GONE);

                            }
                        } else {
                            myClass_nodata.setVisibility(View.VISIBLE);
                            listView_class.setVisibility(View.GONE);
                        }

                    } else {
                        // An unsuccessful result shows the server's message and the empty view.
                        CommonToast.commonToast(MyTeachingActivity.this, result.getMsg());
                        myClass_nodata.setVisibility(View.VISIBLE);
                        listView_class.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Parse or processing errors are only logged, leaving both views as they were.
                    e.printStackTrace();
                }
            }
        });
    }

    private void getDatas() {
        Map<String, String> params = new HashMap<String, String>();
        // Only courseId is sent as a parameter here; the token goes in the header alone.
        params.put("courseId", model.getId().toString());
        String url = BaseUrl.getUrl("/app/myStudy/loadClassCatalogTree");
        GetBuilder builder = OkHttpUtils.get().url(url).addHeader("token", WorkApplication.getmSpUtil().getToken());
        builder.params(params).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception exception, int id) {
                CommonToast.commonToast(getActivity(), exception.getMessage());
            }

            @Override
            public void onResponseCall(String response, int id) {
                CatalogTreeItemResult result = new CatalogTreeItemResult();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(response, CatalogTreeItemResult.class);
                    RequestDemo.checkTokenFilure(getActivity(), result.getResultCode());
                    if (result.isSuccess()) {
                        // Replaces the stored roots with those from this response.
                        list = result.getObj();
                        // Rows are cleared before rebuilding so a repeated load does not duplicate
                        // the tree.
                        if (mDatas1 != null) {
                            mDatas1.clear();
                        }
                        // The tree is shown by default and swapped for the empty view just below
                        // if there are no roots.
                        nodata.setVisibility(View.GONE);
                        mTreeListView.setVisibility(View.VISIBLE);
                        if (list.size() != 0) {
                            initDatas1();
                        } else {
                            nodata.setVisibility(View.VISIBLE);
                            mTreeListView.setVisibility(View.GONE);
                        }
                    } else {
                        nodata.setVisibility(View.VISIBLE);
                        mTreeListView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Any error while parsing or building the tree, including one thrown inside
                    // initDatas1, shows its message and the empty view.
                    e.printStackTrace();
                    CommonToast.commonToast(MyTeachingActivity.this, e.getMessage());
                    nodata.setVisibility(View.VISIBLE);
                    mTreeListView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Flattens the tree into mDatas1 depth-first, each parent before its children, walking at most
     * four levels: the roots and three nested children lists, so anything deeper is not added.
     * Boolean flags become "1" or "0" strings. Roots always get a null knowledge type; deeper
     * items pass theirs as a string, or null when absent. Example: a chapter with one section
     * holding two items yields the rows chapter, section, item, item.
     */
    private void initDatas1() {
        for (int i = 0; i < list.size(); i++) {
            ZTreeItem catalogTreeItem = list.get(i);
            String isStudyed;
            String isDownloadable;
            if (catalogTreeItem.isStudyed()) {
                isStudyed = "1";
            } else {
                isStudyed = "0";
            }

            if (catalogTreeItem.isDownloadable()) {
                isDownloadable = "1";
            } else {
                isDownloadable = "0";
            }

            // Root row, with arguments in the order id, parent id, name, knowledge type (always
            // null here), type, level, studied flag, downloadable flag.
            mDatas1.add(new FileBean1(catalogTreeItem.getId().toString(), catalogTreeItem.getpId().toString(), catalogTreeItem.getName(), null, catalogTreeItem.getType().toString(), String.valueOf(catalogTreeItem.getLevel()), isStudyed, isDownloadable));
            if (catalogTreeItem.getChildrenList() != null) {
                for (ZTreeItem treeItem : catalogTreeItem.getChildrenList()) {
                    String isStudyed1;
                    String isDownloadable1;
                    if (treeItem.isStudyed()) {
                        isStudyed1 = "1";
                    } else {
                        isStudyed1 = "0";
                    }

                    if (treeItem.isDownloadable()) {
                        isDownloadable1 = "1";
                    } else {
                        isDownloadable1 = "0";
                    }
                    // Checked because calling toString on a null knowledge type would throw.
                    if (treeItem.getKnowledgeType() != null) {
                        mDatas1.add(new FileBean1(treeItem.getId().toString(), treeItem.getpId().toString(), treeItem.getName(), treeItem.getKnowledgeType().toString(), treeItem.getType().toString(), String.valueOf(treeItem.getLevel()), isStudyed1, isDownloadable1));
                    } else {
                        mDatas1.add(new FileBean1(treeItem.getId().toString(), treeItem.getpId().toString(), treeItem.getName(), null, treeItem.getType().toString(), String.valueOf(treeItem.getLevel()), isStudyed1, isDownloadable1));
                    }
                    if (treeItem.getChildrenList() != null) {
                        for (ZTreeItem treeItem2 : treeItem.getChildrenList()) {
                            String isStudyed2;
                            String isDownloadable2;
                            if (treeItem2.isStudyed()) {
                                isStudyed2 = "1";
                            } else {
                                isStudyed2 = "0";
                            }

                            if (treeItem2.isDownloadable()) {
                                isDownloadable2 = "1";
                            } else {
                                isDownloadable2 = "0";
                            }
                            if (treeItem2.getKnowledgeType() != null) {
                                mDatas1.add(new FileBean1(treeItem2.getId().toString(), treeItem2.getpId().toString(), treeItem2.getName(), treeItem2.getKnowledgeType().toString(), treeItem2.getType().toString(), String.valueOf(treeItem2.getLevel()), isStudyed2, isDownloadable2));
                            } else {
                                mDatas1.add(new FileBean1(treeItem2.getId().toString(), treeItem2.getpId().toString(), treeItem2.getName(), null, treeItem2.getType().toString(), String.valueOf(treeItem2.getLevel()), isStudyed2, isDownloadable2));
                            }
                            // The third nested level is the deepest visited; the children lists of
                            // its items are not read.
                            if (treeItem2.getChildrenList() != null) {
                                for (ZTreeItem treeItem3 : treeItem2.getChildrenList()) {
                                    String isStudyed3;
                                    String isDownloadable3;
                                    if (treeItem3.isStudyed()) {
                                        isStudyed3 = "1";
                                    } else {
                                        isStudyed3 = "0";
                                    }

                                    if (treeItem3.isDownloadable()) {
                                        isDownloadable3 = "1";
                                    } else {
                                        isDownloadable3 = "0";
                                    }
                                    if (treeItem3.getKnowledgeType() != null) {
                                        mDatas1.add(new FileBean1(treeItem3.getId().toString(), treeItem3.getpId().toString(), treeItem3.getName(), treeItem3.getKnowledgeType().toString(), treeItem3.getType().toString(), String.valueOf(treeItem3.getLevel()), isStudyed3, isDownloadable3));
                                    } else {
                                        mDatas1.add(new FileBean1(treeItem3.getId().toString(), treeItem3.getpId().toString(), treeItem3.getName(), null, treeItem3.getType().toString(), String.valueOf(treeItem3.getLevel()), isStudyed3, isDownloadable3));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        try {
            /**
             * 为mTreeListView设置适配器
             */
            mAdapter = new KnowledgeTreeAdapter(mTreeListView, this, mDatas1, 0, this);
            mTreeListView.setAdapter(mAdapter);

            /**
             * 注册点击事件
             */
            mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                @Override
                public void onClick(Node node, int position) {
                    Log.d("tad", "onClick: " + node.getName() + "\t" + node.getId() + "\t" + node.getType());
                    // While MyMqttService reports a connection, nothing opens until isTouPin is
                    // true; until then the user is told to wait for the PC side.
                    if (MyMqttService.isConnected()) {
                        if (!WorkApplication.getmSpUtil().isTouPin()) {
                            CommonToast.commonToast(getActivity(), "等待PC端进入投屏准备");
                        } else {
                            // Only nodes of type "2", or nodes with a knowledge type, can be
                            // opened. A missing knowledge type and types "9", "1" and "2" are
                            // refused with a toast, and every other type starts
                            // TinyWindowPlayActivity.
                            if (node.getType().equals("2") || (node.getKnowledgeType() != null)) {
                                if (node.getKnowledgeType() == null || "9".equals(node.getKnowledgeType())) {
                                    CommonToast.commonToast(MyTeachingActivity.this, "客户端暂时无法访问该类型");
                                } else if ("1".equals(node.getKnowledgeType())) {
                                    CommonToast.commonToast(MyTeachingActivity.this, "客户端暂时无法访问该类型");
                                } else if ("2".equals(node.getKnowledgeType())) {
                                    CommonToast.commonToast(MyTeachingActivity.this, "客户端暂时无法访问该类型");
                                } else {
                                    // The course id is stored on the node as its gradeId before
                                    // the node is passed to TinyWindowPlayActivity.
                                    node.setGradeId(model.getId());
                                    TinyWindowPlayActivity.enterIn(MyTeachingActivity.this, node, null);
                                }
                            }
                        }
                    } else {
                        // Without an MQTT connection the same rules apply with no isTouPin check.
                        // Example: type "3" with knowledge type "4" opens the player; type "1"
                        // with no knowledge type fails this check and gets no response at all, not
                        // even a toast.
                        if (node.getType().equals("2") || (node.getKnowledgeType() != null)) {
                            if (node.getKnowledgeType() == null || "9".equals(node.getKnowledgeType())) {
                                CommonToast.commonToast(MyTeachingActivity.this, "客户端暂时无法访问该类型");
                            } else if ("1".equals(node.getKnowledgeType())) {
                                CommonToast.commonToast(MyTeachingActivity.this, "客户端暂时无法访问该类型");
                            } else if ("2".equals(node.getKnowledgeType())) {
                                CommonToast.commonToast(MyTeachingActivity.this, "客户端暂时无法访问该类型");
                            } else {
                                node.setGradeId(model.getId());
                                TinyWindowPlayActivity.enterIn(MyTeachingActivity.this, node, null);
                            }
                        }
                    }
                }
            });
        } catch (IllegalAccessException e) {
            // Only logged, so a failing adapter leaves the catalog page empty without any message.
            e.printStackTrace();
        }
    }
}
