/*
 * Builds the detail screen for one micro-course and handles joining, collecting and liking it.
 * initView reads the course id from the launching intent and starts the course-detail request. It
 * then builds the two pager pages, which point several view fields at views inside those pages,
 * and starts the material-list request. The detail response fills the title, description, cover,
 * praise count, teacher list, collect icon and joined label. The material response is filtered and
 * handed to an adapter whose item clicks open content only once the course is joined. courseId,
 * the isCollect/isPraise flags, model and materialResultList are shared by the request callbacks
 * and the click handlers.
 */
package com.code.education.business.main.coursedetails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.ConnResult;
import com.code.education.business.bean.CourseInfoVO;
import com.code.education.business.bean.CourseInfoVOResult1;
import com.code.education.business.bean.CoursePrincipalVO;
import com.code.education.business.bean.MaterialInfoVO;
import com.code.education.business.bean.MaterialInfoVOResult;
import com.code.education.business.bean.McourseMaterialResult;
import com.code.education.business.bean.McourseMaterialVO;
import com.code.education.business.center.fragment.teacher.FullRichTextActivity;
import com.code.education.business.center.fragment.teacher.zuoye.ZoomOutPageTransformer;
import com.code.education.business.main.adapter.MClassChooseAdapter;
import com.code.education.business.main.adapter.MCourseDetailAdapter;
import com.code.education.business.main.adapter.TeacherListAdapter;
import com.code.education.business.test.BigPicActivity;
import com.code.education.frame.RequestDemo;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.freshlibrary.PullToRefreshListView;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.code.education.frame.widget.TabView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MCourseDetailsActivity extends BaseActivity {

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
    private ViewPager viewPager;

    @InjectView(id = R.id.collect_btn)
    private LinearLayout collect_btn;

    @InjectView(id = R.id.news_collect)
    private ImageView newsCollect;

    @InjectView(id = R.id.add_btn)
    private LinearLayout add_btn;

    @InjectView(id = R.id.course_name)
    private TextView course_name;

    @InjectView(id = R.id.praise_box)
    private LinearLayout praise_box;

    @InjectView(id = R.id.praise_text)
    private TextView praise_text;

    @InjectView(id = R.id.praise_img)
    private ImageView praise_img;

    @InjectView(id = R.id.main_pager)
    private ImageView main_pager;

    /**
     * initViewPager reassigns this field to the list inside the chapter page, so that list is the
     * one initDatas fills.
     */
    @InjectView(id = R.id.type_list)
    private ListView mTreeListView;

    /**
     * A new adapter is created on every successful material load; none is kept between loads.
     */
    private MCourseDetailAdapter mAdapter;

    /**
     * Empty-state view for the chapter page; it is also reassigned to the copy inside that page,
     * and its visibility is the inverse of mTreeListView.
     */
    @InjectView(id = R.id.notata)
    private LinearLayout notata;

    @InjectView(id = R.id.tv_study)
    private TextView tv_study;

    private ListView class_listView;

    private MClassChooseAdapter classChooseAdapter;

    /**
     * The order of this list fixes the page indices: 0 is the introduction page and 1 is the
     * chapter page. The tab click handlers and onPageSelected rely on these indices.
     */
    private List<View> viewList = new ArrayList<>();
    private PagerAdapter pagerAdapter;
    private ImageView load_more;
    private LinearLayout load_more_box;
    /**
     * Stays -1 until the pager reports its first page selection.
     */
    private int currentIndex = -1;//当前页索引
    /**
     * Read from the intent extra "id" that enterIn puts there, and sent with every request below;
     * it is null if the activity is started without that extra.
     */
    private String courseId;

    private List<CoursePrincipalVO> teacherList = new ArrayList<>();
    private TeacherListAdapter adapter;
    /**
     * These mirror the server's state. They are set from the detail response and flipped only by
     * successful toggle responses. Each one decides which request the next click on its button
     * sends.
     */
    private boolean isCollect, isPraise;
    @InjectView(id = R.id.course_about)
    private TextView course_about;

    /**
     * info and model hold the same object from the detail response. showInfo takes the description
     * from info and the rest from model, and the item clicks check model's join flag.
     */
    private CourseInfoVO info;
    private CourseInfoVO model;
    private Context context;

    /**
     * initViewPager also reassigns this to the list inside the introduction page before any
     * teacher data arrives.
     */
    @InjectView(id = R.id.teacher_listView)
    private ListView teacher_listView;

    @InjectView(id = R.id.listView)
    private PullToRefreshListView listView;

    List<CoursePrincipalVO> teacherList1 = new ArrayList<>();

    /**
     * Filled in place by queryMcourseDetail and passed by reference to MCourseDetailAdapter, so
     * positions reported by the adapter index this same list.
     */
    List<McourseMaterialVO> materialResultList = new ArrayList<>();

    private MaterialInfoVO materialInfoVO;

    private int index = -1;

    /**
     * Puts the course id under the key "id", which initView reads, and starts this screen with
     * request code 9001; the same code is used for every screen this activity starts.
     */
    public static void enterIn(Activity activity, String id) {
        Intent intent = new Intent(activity, MCourseDetailsActivity.class);
        Bundle b = new Bundle();
        b.putString("id", id);
        intent.putExtras(b);
        activity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcourse_detail);
        CommonStyle.fullScreen(getActivity());
    }

    @Override
    protected void setOnClickListener() {
        // load_more_box is assigned only in initViewPager, so this has to run after initView or
        // this call throws a NullPointerException.
        class_introduction.setOnClickListener(this);
        list_chapter.setOnClickListener(this);
        collect_btn.setOnClickListener(this);
        add_btn.setOnClickListener(this);
        load_more_box.setOnClickListener(this);
        praise_box.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.class_introduction:
                viewPager.setCurrentItem(0);
                break;
            case R.id.list_chapter:
                viewPager.setCurrentItem(1);
                break;
            case R.id.collect_btn:
                // The flag changes only when the server confirms. Until the response arrives,
                // another click sends the same request again.
                if (!isCollect) {
                    collect();
                } else {
                    delete();
                }
                break;

            case R.id.add_btn:
                joinMcourse();
                break;
            case R.id.load_more_box:
                // state true means the description is expanded. From the collapsed state the first
                // tap lifts the line limit to 1000 and shows the close icon, and the next tap goes
                // back to 2 lines.
                if (state) {
                    course_about.setMaxLines(2);
                    load_more.setImageResource(R.mipmap.list_open);
                } else {
                    course_about.setMaxLines(1000);
                    load_more.setImageResource(R.mipmap.list_close);
                }
                state = !state;
                break;
            case R.id.praise_box:
                // Same pattern as collect: the request sent depends on the current isPraise value,
                // which only a successful response flips.
                if (!isPraise) {
                    courseLike();
                } else {
                    cancelLike();
                }
                break;
        }
    }

    @Override
    protected void initView() {
        showTopBack();
        // Both requests are asynchronous and only started here. The pager is built between them,
        // so the page views exist before either response is bound.
        courseId = getIntent().getStringExtra("id");
        class_introduction_text.setTextColor(getResources().getColor(R.color.main));
        getCourseDetail();
        initViewPager();
        context = getActivity();
        queryMcourseDetail();
    }

    @Override
    protected void reload() {
        queryMcourseDetail();
    }


    /**
     * Loads the course's header data. The token is sent both as a query parameter and as a header,
     * and isMcourse is sent as the text "true".
     */
    private void getCourseDetail() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("token", WorkApplication.getmSpUtil().getToken());
        map.put("courseId", courseId);
        map.put("isMcourse", String.valueOf(true));
        GetBuilder getBuilder = OkHttpUtils.get().url(BaseUrl.getUrl("/app/classify/courseDetail"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken());
        getBuilder.params(map).build().execute(new MyStringCallback(getActivity()) {

            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                CourseInfoVOResult1 result = new CourseInfoVOResult1();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(response, CourseInfoVOResult1.class);
                    RequestDemo.checkTokenFilure(getActivity(), result.getResultCode());
                    if (result.isSuccess()) {
                        info = result.getObj();
                        model = result.getObj();
                        // firstPraise records whether the course was already liked at load time.
                        // initLike uses it as the baseline for the displayed count, since the
                        // server count is not fetched again after a toggle.
                        if (result.getObj().getPraise() != null) {
                            isPraise = result.getObj().getPraise();
                            firstPraise = isPraise;
                        }

                        if (info != null) {

                            // showInfo is reached only after isPraise has been set just above, so
                            // it draws the right praise icon.
                            showInfo();
                        }
                        // The teacher list is replaced by the server's list reference, not copied
                        // into the existing one.
                        if (result.getObj().getCoursePrincipalVOList() != null) {
                            teacherList = result.getObj().getCoursePrincipalVOList();
                            showTeacherInfo();
                        }
                        if (result.getObj().getCollect() != null) {
                            isCollect = result.getObj().getCollect();
                            initCollect();
                        }

                        // getJoin is a Boolean, so both the null check and the value check are
                        // needed. A joined course gets the joined label and a disabled add button,
                        // which blocks joining twice.
                        if (result.getObj().getJoin() != null && result.getObj().getJoin()) {
                            tv_study.setText("已加入学习");
                            add_btn.setEnabled(false);
                        }

                    } else {
                        CommonToast.commonToast(getActivity(), result.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This sits outside the try, so the progress indicator is dismissed even when
                // parsing or binding throws.
                cancelProgress();
            }

        });
    }

    /**
     * Loads the course's materials. reload also calls this, so it has to work when repeated: it
     * clears the shared list before refilling it.
     */
    private void queryMcourseDetail() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("courseId", courseId);
        map.put("isMcourse", String.valueOf(true));
        GetBuilder getBuilder = OkHttpUtils.get().url(BaseUrl.getUrl("/app/classify/queryMcourseDetail"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken());
        getBuilder.params(map).build().execute(new MyStringCallback(getActivity()) {

            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                McourseMaterialResult result = new McourseMaterialResult();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(response, McourseMaterialResult.class);
                    RequestDemo.checkTokenFilure(getActivity(), result.getResultCode());
                    if (result.isSuccess()) {
                        if (result.getObj() != null) {
                            // Clearing in place keeps the same list instance, which any existing
                            // adapter also holds.
                            if (materialResultList.size() > 0) {
                                materialResultList.clear();
                            }
                            materialResultList.addAll(result.getObj());
                            // drop entries of type 4 and entries with material type 1, 2 or 9
                            for (int i = 0; i < materialResultList.size(); i++) {
                                if (materialResultList.get(i).getType() == 4) {
                                    materialResultList.remove(i);
                                    i--;
                                    continue;
                                }
                                if (materialResultList.get(i).getMaterialType() != null) {
                                    // break leaves only the switch, not the for loop. After a
                                    // removal the i-- still runs so the shifted element is
                                    // checked. Materials with no material type are kept.
                                    byte type = materialResultList.get(i).getMaterialType();
                                    switch (type) {
                                        case 1:
                                        case 2:
                                        case 9:
                                            materialResultList.remove(i);
                                            i--;
                                            break;
                                    }
                                }
                            }
                            // Any non-null list, even one emptied by the filter, shows the list
                            // view and hides the empty-state view.
                            mTreeListView.setVisibility(View.VISIBLE);
                            notata.setVisibility(View.GONE);
                            initDatas();
                        } else {
                            // Only a null list from the server switches to the empty-state view.
                            mTreeListView.setVisibility(View.GONE);
                            notata.setVisibility(View.VISIBLE);
                        }


                    } else {
                        CommonToast.commonToast(getActivity(), result.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cancelProgress();
            }

        });
    }


    /**
     * A new adapter is built over the current teacherList on every call, so the list shows
     * whatever the latest detail response returned.
     */
    private void showTeacherInfo() {
        adapter = new TeacherListAdapter(this, teacherList);
        teacher_listView.setAdapter(adapter);
    }

    /**
     * The description is set only when both the view and the text exist. Title, icon, count and
     * cover come from model, which is the same object as info.
     */
    private void showInfo() {

        if (course_about != null && info.getDescription() != null) {
            StringUtil.setTextForView(course_about, info.getDescription());
        }

        StringUtil.setTextForView(course_name, model.getCourseName());
        // The icon follows isPraise. The caller sets isPraise from the response before calling
        // this method, when the server sends a value.
        if (isPraise) {
            praise_img.setImageResource(R.mipmap.praise);
        } else {
            praise_img.setImageResource(R.mipmap.praise_not);
        }
        if (model.getPraiseCount() != null)

            StringUtil.setTextForView(praise_text, String.valueOf(model.getPraiseCount()));

        if (model.getPreimage() != null) {
            // The cover path is appended to the global image base URL before it is passed to
            // ImageLoader.
            ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + model.getPreimage(), main_pager);
        }
    }

    /**
     * Inflates both pages without a parent and points course_about, teacher_listView, load_more,
     * load_more_box, mTreeListView and notata at the views inside them. Any later binding
     * therefore goes to the pages the pager shows.
     */
    private void initViewPager() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v_class_introduction = inflater.inflate(R.layout.class_introduction_layout, null);
        View v_curriculum_review = inflater.inflate(R.layout.curriculum_review_layout, null);
        teacher_listView = v_class_introduction.findViewById(R.id.teacher_listView);
        course_about = v_class_introduction.findViewById(R.id.course_about);
        load_more = v_class_introduction.findViewById(R.id.load_more);
        load_more_box = v_class_introduction.findViewById(R.id.load_more_box);
        mTreeListView = v_curriculum_review.findViewById(R.id.type_list);
        notata = v_curriculum_review.findViewById(R.id.notata);
        viewList.add(v_class_introduction);
        viewList.add(v_curriculum_review);

        // Each page is one View, and the View is also the key object. instantiateItem adds it to
        // the container, destroyItem removes it, and isViewFromObject compares by identity.
        pagerAdapter = new PagerAdapter() {
            // getCount()方法，返回页面的数目
            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = viewList.get(position);
                // Each view is inflated once and added again each time it is instantiated.
                // destroyItem must remove it first, or adding a view that already has a parent
                // fails.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(viewList.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };

        viewPager.setAdapter(pagerAdapter);
        // The first argument draws pages in reverse order while the transformer runs. The two tab
        // names match the two pages in viewList.
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        tabView.setColor(Color.parseColor("#5a74e3"));
        tabView.setNames(new String[]{"课", "章"});

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            /**
             * This method will be invoked when the current page is scrolled, either as part
             * of a programmatically initiated smooth scroll or a user initiated touch scroll.
             *
             * @param position             Position index of the first page currently being displayed.
             *                             Page position+1 will be visible if positionOffset is nonzero.
             * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
             * @param positionOffsetPixels Value in pixels indicating the offset from position.
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the page index and fraction to the tab view so its indicator follows the
                // swipe; for example, halfway from page 0 to page 1 it gets (0, 0.5).
                tabView.setScroll(position, positionOffset);
                Log.d("位置", position + "");
            }

            /**
             * This method will be invoked when a new page becomes selected. Animation is not
             * necessarily complete.
             *
             * @param position Position index of the new selected page.
             */
            @Override
            public void onPageSelected(int position) {
                // 拿到当前索引
                currentIndex = viewPager.getCurrentItem();
                // Only indices 0 and 1 exist. The selected tab's text gets the main colour and the
                // other gets grey, which matches what the tab clicks select.
                switch (currentIndex) {
                    case 0:
                        class_introduction_text.setTextColor(getResources().getColor(R.color.main));
                        list_chapter_text.setTextColor(getResources().getColor(R.color.text_gray));
                        break;
                    case 1:
                        list_chapter_text.setTextColor(getResources().getColor(R.color.main));
                        class_introduction_text.setTextColor(getResources().getColor(R.color.text_gray));
                        break;
                    default:
                        break;
                }
            }

            /**
             * Called when the scroll state changes. Useful for discovering when the user
             * begins dragging, when the pager is automatically settling to the current page,
             * or when it is fully stopped/idle.
             *
             * @param state The new scroll state.
             * @see ViewPager#SCROLL_STATE_IDLE
             * @see ViewPager#SCROLL_STATE_DRAGGING
             * @see ViewPager#SCROLL_STATE_SETTLING
             */
            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("位置", "onPageScrollStateChanged: ");
            }
        });
    }

    /**
     * Sends no progress indicator. On success it loads the course detail again, so the join flag
     * in model becomes true and item clicks begin to open content.
     */
    public void joinMcourse() {
        Map<String, String> map = new HashMap<>();
        map.put("courseId", courseId);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(BaseUrl.getUrl("/app/classify/startStudy"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken());
        postFormBuilder.params(map).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
            }

            @Override
            public void onResponseCall(String response, int i) {
                ConnResult<String> result = new ConnResult<String>();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(response, ConnResult.class);
                    if (result.isSuccess()) {
                        // Loading the detail again is what updates the label, the add button and
                        // model.getJoin; this callback sets none of them itself.
                        getCourseDetail();
                        CommonToast.commonToast(getActivity(), result.getMsg());
                    } else {
                        CommonToast.commonToast(getActivity(), result.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts courseId with isMcourse. Only a successful response sets isCollect to true and swaps
     * the icon; failures show the server's or the exception's message and leave the flag as it
     * was.
     */
    public void collect() {
        Map<String, String> map = new HashMap<>();
        map.put("courseId", courseId);
        map.put("isMcourse", String.valueOf(true));
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(BaseUrl.getUrl("/app/classify/appCourseCollect"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken());
        postFormBuilder.params(map).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
            }

            @Override
            public void onResponseCall(String response, int i) {
                ConnResult<String> result = new ConnResult<String>();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(response, ConnResult.class);
                    if (result.isSuccess()) {
                        isCollect = true;
                        initCollect();
                        CommonToast.commonToast(getActivity(), result.getMsg());
                    } else {
                        CommonToast.commonToast(getActivity(), result.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Removes the collection. The course id is posted under the key "id", and the token goes in
     * the form as well as the header.
     */
    public void delete() {
        Map<String, String> map = new HashMap<>();
        map.put("id", courseId);
        map.put("isMcourse", String.valueOf(true));
        map.put("token", WorkApplication.getmSpUtil().getToken());
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(BaseUrl.getUrl("/app/classify/appCourseCancelCollect"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken());
        postFormBuilder.params(map).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                // A network error shows this fixed text instead of the exception message.
                CommonToast.commonToast(getActivity(), "收藏失败");
            }

            @Override
            public void onResponseCall(String response, int i) {
                ConnResult<String> result = new ConnResult<String>();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(response, ConnResult.class);
                    // Only a successful response changes the flag and icon. Any other response
                    // leaves both as they were and shows no message.
                    if (result.isSuccess()) {
                        isCollect = false;
                        initCollect();
                        CommonToast.commonToast(getActivity(), result.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts the course id under "id". On success it sets isPraise and lets initLike redraw the
     * count against the load-time baseline.
     */
    public void courseLike() {
        Map<String, String> map = new HashMap<>();
        map.put("id", courseId);
        map.put("isMcourse", String.valueOf(true));
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(BaseUrl.getUrl("/app/classify/applike"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken());
        postFormBuilder.params(map).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
            }

            @Override
            public void onResponseCall(String response, int i) {
                ConnResult<String> result = new ConnResult<>();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(response, ConnResult.class);
                    if (result.isSuccess()) {
                        isPraise = true;
                        initLike();
                        CommonToast.commonToast(getActivity(), result.getMsg());
                    } else {
                        CommonToast.commonToast(getActivity(), result.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Mirror of courseLike. On success isPraise becomes false and initLike redraws, and an
     * unsuccessful response shows nothing.
     */
    public void cancelLike() {
        Map<String, String> map = new HashMap<>();
        map.put("id", courseId);
        map.put("isMcourse", String.valueOf(true));
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(BaseUrl.getUrl("/app/classify/appCancelLike"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken());
        postFormBuilder.params(map).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
            }

            @Override
            public void onResponseCall(String response, int i) {
                ConnResult<String> result = new ConnResult<String>();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(response, ConnResult.class);
                    if (result.isSuccess()) {
                        isPraise = false;
                        initLike();
                        CommonToast.commonToast(getActivity(), result.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * false means the description is collapsed to its initial state; onSingleClick flips it on
     * every tap of load_more_box.
     */
    private boolean state = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Binds the filtered list and sets the item callback. The position the adapter reports indexes
     * materialResultList directly, so the list must not change between binding and click.
     */
    private void initDatas() {
        mAdapter = new MCourseDetailAdapter(this, materialResultList);
        mTreeListView.setAdapter(mAdapter);
        mAdapter.setCallback(new MCourseDetailAdapter.Callback() {
            @Override
            public void onClick(View v, int position) {
                // model is null until the detail response arrives, and getJoin may be null. Both
                // cases count as not joined and show the join prompt instead of opening anything.
                if (model != null && Boolean.TRUE.equals(model.getJoin())) {
                    // Type 1 fetches the material's details before opening anything, type 2 opens
                    // the rich-text screen with the item, and type 3 opens a test screen. Any
                    // other type does nothing.
                    byte type = materialResultList.get(position).getType();
                    switch (type) {
                        case 1:
                            getResourcesDetails(materialResultList.get(position).getMaterialId().toString());
                            break;
                        case 2:
                            Intent richIntent = new Intent(context, FullRichTextActivity.class);
                            richIntent.putExtra("info", materialResultList.get(position));
                            startActivityForResult(richIntent, 9001);
                            break;
                        case 3:
                            // A submitted test opens the result screen with the item. Otherwise
                            // the test screen opens and also receives courseId.
                            if (materialResultList.get(position).getCommitTest()) {
                                Intent intent1 = new Intent(context, MCourseTestResultActivity.class);
                                intent1.putExtra("info", materialResultList.get(position));
                                startActivityForResult(intent1, 9001);
                            } else {
                                Intent intent = new Intent(context, MCourseTestActivity.class);
                                intent.putExtra("courseId", courseId);
                                intent.putExtra("info", materialResultList.get(position));
                                startActivityForResult(intent, 9001);
                            }
                            break;
                    }
                } else {
                    CommonToast.commonToast(context, "您尚未加入学习，请先加入学习！");
                }

            }
        });
    }

    /**
     * 查看详情
     */
    private void getResourcesDetails(String materialId) {
        // Fetches one material by id and chooses a viewer from its media type. Nothing is opened
        // when the response is unsuccessful or when any step throws.
        Map<String, String> map = new HashMap<>();
        map.put("materialId", materialId);
        GetBuilder getBuilder = OkHttpUtils.get().url(BaseUrl.getUrl("/app/discover/materialDetail"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken());
        getBuilder.params(map).build().execute(new MyStringCallback(getActivity()) {

            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
            }

            @Override
            public void onResponseCall(String response, int id) {
                MaterialInfoVOResult result = new MaterialInfoVOResult();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(response, MaterialInfoVOResult.class);
                    if (result.isSuccess()) {
                        materialInfoVO = result.getObj();
                        // Media type 3 goes to an external player, 5 goes to the in-app audio
                        // screen with the file value, and every other type goes to the picture
                        // screen with the whole info object.
                        if (materialInfoVO.getMediaType() == 3) {
                            //用手机自带播放器播放视频
                            Uri uri = Uri.parse(materialInfoVO.getMaterialDetailList().get(0).getFileId());
                            // The first entry of the detail list supplies the URI, and the MIME
                            // type is fixed to video/mp4, so the system picks any app that handles
                            // that type.
                            Intent it = new Intent(Intent.ACTION_VIEW);
                            it.setDataAndType(uri, "video/mp4");
                            startActivity(it);
                        } else if (materialInfoVO.getMediaType() == 5) {//音频
                            Intent intent = new Intent(context, McourseAudioPlayActivity.class);
                            intent.putExtra("info", materialInfoVO.getFile());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, BigPicActivity.class);
                            intent.putExtra("info", materialInfoVO);
                            startActivityForResult(intent, 9001);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Draws the collect icon from isCollect alone. Callers set the flag first and then call this.
     */
    public void initCollect() {
        if (isCollect) {
            newsCollect.setImageResource(R.mipmap.has_collect);

        } else {
            newsCollect.setImageResource(R.mipmap.add_collect);
        }
    }

    /**
     * Set only from the detail response; the like toggles never change it, so it keeps the state
     * the course was loaded with.
     */
    private boolean firstPraise;

    /**
     * The count shown is the loaded count plus or minus one, relative to firstPraise. With a
     * loaded count of 10 and firstPraise true, liked shows 10 and unliked shows 9. With
     * firstPraise false, liked shows 11 and unliked shows 10. A null count leaves the text
     * unchanged and only swaps the icon.
     */
    public void initLike() {
        if (firstPraise) {
            if (isPraise) {
                if (model.getPraiseCount() != null) {
                    StringUtil.setTextForView(praise_text, String.valueOf(model.getPraiseCount()));
                }
                praise_img.setImageResource(R.mipmap.praise);
            } else {
                if (model.getPraiseCount() != null) {
                    StringUtil.setTextForView(praise_text, String.valueOf(model.getPraiseCount() - 1));
                }
                praise_img.setImageResource(R.mipmap.praise_not);
            }
        } else {
            if (isPraise) {
                if (model.getPraiseCount() != null) {
                    StringUtil.setTextForView(praise_text, String.valueOf(model.getPraiseCount() + 1));
                }
                praise_img.setImageResource(R.mipmap.praise);
            } else {
                if (model.getPraiseCount() != null) {
                    StringUtil.setTextForView(praise_text, String.valueOf(model.getPraiseCount()));
                }
                praise_img.setImageResource(R.mipmap.praise_not);
            }

        }
    }
}
