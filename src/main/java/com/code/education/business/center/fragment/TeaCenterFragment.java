/*
 * Drives a three-page teacher home screen: a ViewPager holds a studied-course list, a
 * taught-course list and a screen-casting page, with an underline image that slides under three
 * tab labels. The two list pages load paged results over HTTP, keeping one page counter per list
 * that resets to 1 on pull-down or tab entry and advances after each successful response. The
 * casting page starts a QR scan, has the server verify the scanned text, splits it into two MQTT
 * topics, connects an MQTT client using the device identifier as client id, then subscribes on one
 * topic and announces the phone on the other. Each incoming message is stored in screenOrderVO,
 * and the whiteboard, explanation and picture buttons act only while the client is connected and
 * that stored message has type 21. Picture mode takes a camera or gallery image, compresses and
 * uploads it, then opens the doodle screen with the returned key.
 */
package com.code.education.business.center.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.hzw.doodle.DoodleParams;

import com.code.education.R;
import com.code.education.business.bean.CourseInfoVO;
import com.code.education.business.bean.CourseInfoVOResult;
import com.code.education.business.bean.FileStrReslut;
import com.code.education.business.bean.MyStudyListResult;
import com.code.education.business.bean.ScreenOrderVO;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.center.fragment.adapter.MyLessonAdapter;
import com.code.education.business.center.fragment.adapter.MyStudyAdapter;
import com.code.education.business.center.fragment.teacher.AddEvaluateActivity;
import com.code.education.business.center.fragment.teacher.zuoye.ZoomOutPageTransformer;
import com.code.education.business.main.SearchCourseActivity;
import com.code.education.business.test.drawingboard.mqtt.IEasyMqttCallBack;
import com.code.education.business.test.drawingboard.mqtt.MyMqttService;
import com.code.education.business.test.drawingboard.mqtt.ScreenConnectedActivity;
import com.code.education.business.test.newdrawingboard.DoodleBoothActivity;
import com.code.education.business.test.newdrawingboard.WhiteBoardActivity;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.RequestDemo;
import com.code.education.frame.activity.CustomScanActivity;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseFragment;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.freshlibrary.PullToRefreshBase;
import com.code.education.frame.freshlibrary.PullToRefreshListView;
import com.code.education.frame.utils.BitmapUtil;
import com.code.education.frame.utils.CameraCanUseUtils;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.MyPullToRefreshListView;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * Page indexes used throughout are 0 for studied courses, 1 for taught courses and 2 for the
 * casting page, matching the order views are added to viewList and the three tab cases in
 * onSingleClick.
 */
public class TeaCenterFragment extends BaseFragment {

    @InjectView(id = R.id.viewPager)
    private ViewPager pager;
    @InjectView(id = R.id.class_introduction)
    private LinearLayout class_introduction;
    @InjectView(id = R.id.list_chapter)
    private LinearLayout list_chapter;
    @InjectView(id = R.id.curriculum_review)
    private LinearLayout curriculum_review;
    @InjectView(id = R.id.class_introduction_text)
    private TextView class_introduction_text;
    @InjectView(id = R.id.list_chapter_text)
    private TextView list_chapter_text;
    @InjectView(id = R.id.curriculum_review_text)
    private TextView curriculum_review_text;
    private PagerAdapter pagerAdapter;
    /**
     * Holds the three page views in display order; the adapter serves these same objects, and the
     * underline offset divides the screen width by the list size.
     */
    private List<View> viewList = new ArrayList<View>();
    @InjectView(id = R.id.img01)
    private LinearLayout img01;
    @InjectView(id = R.id.btn_search)
    private ImageButton search;

    /**
     *
     * 投屏标签
     */
    private LinearLayout for_screen_layout;
    /**
     * Close button inside the casting panel; its click notifies the PC side over MQTT before
     * dropping the connection.
     */
    private TextView close_tp;

    /**
     * Both list views are looked up on the inflated pages in initViewPager, not on the fragment
     * layout.
     */
    private PullToRefreshListView listView_study;
    private PullToRefreshListView listView_lesson;
    /**
     * 我学习的课程的适配器
     */
    private MyStudyAdapter myStudyAdapter;
    /**
     * 我上课的课程
     */
    private MyLessonAdapter myLessonAdapter;

    /**
     * Built anew on each page change, running from the previous tab position to the new one.
     */
    TranslateAnimation animation;

    private LinearLayout myStudy_noData;

    private LinearLayout myLesson_nodata;
    /**
     * 我学习的课程
     */
    List<TeachingClassVO> myStudyList = new ArrayList<>();

    /**
     * 我学习的课程分页下标
     */
    private int myStudy_page = 1;
    /**
     * 我上课的课程
     */
    List<CourseInfoVO> myLessonList = new ArrayList<>();

    /**
     * 我上课的分页下标
     */
    private int myLesson_page = 1;

    /**
     * Starts at -1 and is overwritten with the pager's current item each time onPageSelected runs.
     */
    private int currentIndex = -1;
    /**
     * img_wight is the pixel width of the line drawable, currIndex is the page the underline
     * currently sits under and so the start point of the next animation, and offset is the margin
     * that centres the underline within one tab slot.
     */
    private int img_wight = 0, currIndex = 0,offset = 0;
    /**
     * Screen width in pixels, filled in both initViewPager and initFragmentView.
     */
    int w = 0;

    @InjectView(id = R.id.cancel)
    private TextView cancel;
    @InjectView(id = R.id.photo_album)
    private TextView photo_album;
    @InjectView(id = R.id.camera)
    private TextView camera;
    private View view;
    private AlertDialog.Builder builder;
    /**
     * Gallery and camera request codes matched in onActivityResult; the QR scan uses 111 and the
     * casting screens 9001, written inline.
     */
    private static final int TAKE_PHOTO_GALLERY = 200;
    private static final int TAKE_PHOTO = 100;
    /**
     * Server key returned by the upload; initPicDoodleBooth prefixes it with the global image URL.
     */
    private String pic_key;
    /**
     * Local path of the picked or captured image, also passed to the doodle screen as its image
     * path.
     */
    private String pic_path;
    /**
     * Shared by takePicture and onActivityResult so both build the same file under external
     * storage.
     */
    private static final String IMAGE_FILE_NAME = "image.jpg";
    private Uri imageUri;
    /**
     * Raw text from the QR scan, sent to the server in verifyQrCode and then split at its first
     * "|" in linkSerce.
     */
    private String dataLinkCode;

    /**
     * 关键词
     */
    @InjectView(id = R.id.key)
    private EditText key;
    /**
     * 科目
     */
    private Spinner spinner1;
    /**
     * 课程
     */
    private Spinner spinner2 ;
    private  long  studyState;

    /**
     * 投屏相关
     */
    private String imei;
    /**
     * Built per successful scan in buildEasyMqttService; the rest of the class checks, publishes
     * and disconnects through static MyMqttService methods instead of this field.
     */
    private MyMqttService mqttService;

    String psd = "YOUR_MQTT_PASSWORD";
    String name = "admin";
    /**
     * Starts as the topic prefix; linkSerce resets it and appends the app-side id, and subscribe
     * listens on the result.
     */
    String sub = "screen/";
    String ip = BaseUrl.TOUPIN;
    String port = "1883";
    /**
     * Last message received from the broker; the three casting buttons compare its type with 21
     * before acting.
     */
    private ScreenOrderVO screenOrderVO;


    /**
     * Builds the pages before selecting page 1, so the selection reaches the page listener and
     * loads the taught-course list. The display width and height captured at the end are sent to
     * the PC later in subscribe.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载布局
        setContentView(R.layout.tea_center_fragment);
        // 初始化pager数据
        initViewPager();
        pager.setCurrentItem(1);
        // 初始化屏幕的部分属性
        CommonStyle.fullScreen(getActivity());
        WindowManager wm = this.getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(outMetrics);

        // Kept in fields because subscribe puts them into the announcement message.
        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;
    }

    int width;
    int height;
    /**
     * Recomputes the tab geometry and animates the underline from currIndex to currentIndex.
     * Worked example: a 1080 px wide screen, three pages and a 60 px line give offset (360 - 60) /
     * 2 = 150, one = 60 + 300 = 360 and two = 720, so moving from page 0 to page 2 slides the line
     * from 0 to 720 px.
     */
    @Override
    protected void initFragmentView() {
        // 绑定监听器
        initOnClickListener();
        // tab栏切换
        img_wight=BitmapFactory.decodeResource(getResources(),R.drawable.line).getWidth();
        DisplayMetrics dm =new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        w=dm.widthPixels;
        offset = (w/viewList.size() - img_wight)/2;
        pager.setCurrentItem(currentIndex);
        // img_wight plus twice the offset equals roughly one tab slot, w divided by the page
        // count, with integer division dropping the remainder.
        int one =img_wight +offset *2;//两个相邻页面的位移量
        int two =one *2;
        switch(currentIndex) {
            case 0:
                if(currIndex==1){
                    animation =new TranslateAnimation(one,0,0,0);
                }else if(currIndex==2) {
                    animation =new TranslateAnimation(two,0,0,0);
                }
                break;
            case 1:
                if(currIndex==2){
                    animation =new TranslateAnimation(two,one,0,0);
                }else if(currIndex==0) {
                    animation =new TranslateAnimation(0,one,0,0);
                }
                break;
            case 2:
                if(currIndex==0){
                    animation =new TranslateAnimation(0,two,0,0);
                }else if (currIndex==1){
                    animation =new TranslateAnimation(one,two,0,0);
                }
                break;
        }
        // Without fill-after the line would jump back to its layout position when the 300 ms
        // animation ends.
        animation.setFillAfter(true);//True:图片停在动画结束位置
        animation.setDuration(300);
        img01.startAnimation(animation);
    }

    /**
     * 绑定监听器
     */
    private void initOnClickListener(){
        class_introduction.setOnClickListener(this);
        list_chapter.setOnClickListener(this);
        curriculum_review.setOnClickListener(this);
        search.setOnClickListener(this);
        close_tp.setOnClickListener(this);
    }
    @Override
    public void onSingleClick(View v) {
        // The three tab labels select pages 0, 1 and 2; the search button opens the course search
        // with false as its flag.
        switch (v.getId()){
            // 搜索按钮
            case R.id.btn_search:
                SearchCourseActivity.enterIn(getActivity(),false);
                break;
            case R.id.class_introduction:
                pager.setCurrentItem(0);
                break;
            case R.id.list_chapter:
                pager.setCurrentItem(1);
                break;
            case R.id.curriculum_review:
                pager.setCurrentItem(2);
                break;
            case R.id.close_tp:
                //关闭，通知PC端并断开连接
                if (MyMqttService.isConnected()){
                    ScreenOrderVO orderVO = new ScreenOrderVO();
                    orderVO.setType((byte) 15);
                    String str = null;
                    try {
                        str = ObjectMapperFactory.getInstance().writeValueAsString(orderVO);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    MyMqttService.publish(str,WorkApplication.getmSpUtil().getTopic(),1,false);
                    MyMqttService.disconnect();
                }
                // The panel is hidden whether or not a connection existed.
                for_screen_layout.setVisibility(View.GONE);//隐藏掉
                break;
            default:
                break;
        }
    }


    /**
     * onActivityResult sets the TouPBtn flag on every returned result, so coming back from any
     * launched screen reopens page 2; the flag is cleared here so later resumes open page 1. The
     * casting panel's visibility then follows the MQTT connection state.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (WorkApplication.getmSpUtil().getTouPBtn()) {
            pager.setCurrentItem(2);
            WorkApplication.getmSpUtil().setTouPBtn(false);
        }else {
            pager.setCurrentItem(1);
        }

        if (MyMqttService.isConnected()){
            for_screen_layout.setVisibility(View.VISIBLE);
        }else {
            for_screen_layout.setVisibility(View.GONE);
        }
    }



    /**
     * 我学习的课程
     */
    public void setStudyAdapter() {
        // Runs each time page 0 is selected, so it replaces the adapter and refresh listener
        // instead of stacking them. BOTH mode lets pull-down restart at page 1 and pull-up request
        // the page number already advanced in myStudy_page.
        myStudyAdapter = new MyStudyAdapter(getActivity(),
                myStudyList);
        listView_study.setAdapter(myStudyAdapter);
        listView_study.setMode(PullToRefreshBase.Mode.BOTH);
        listView_study.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 重新加载刷新数据
                myStudy_page = 1;
                getMyStudyList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No reset here: the counter was advanced by the previous successful response, so
                // this asks for the next page.
                getMyStudyList();
            }

        });
        //获取数据
        getMyStudyList();
    }

    /**
     * 我上课的课程
     */
    public void setLessonAdapter() {
        // Same setup as setStudyAdapter for page 1, driven by myLesson_page and getMyLissonList.
        myLessonAdapter = new MyLessonAdapter(getActivity(),
                myLessonList);
        listView_lesson.setAdapter(myLessonAdapter);
        listView_lesson.setMode(PullToRefreshBase.Mode.BOTH);
        listView_lesson.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 重新加载刷新数据
                myLesson_page = 1;
                getMyLissonList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMyLissonList();
            }

        });
        //获取数据
        getMyLissonList();
    }



    /**
     * 教师--->我学习的课程
     */
    private void getMyStudyList() {
        // Sends the token as both query parameter and header, with the current page number. On
        // success, page 1 first empties the list, then the counter advances whether or not rows
        // came back. Example: a pull-down requests page 1, rows arrive, myStudy_page becomes 2,
        // and the next pull-up requests page 2.
        Map<String, String> map = new HashMap<>();
        map.put("token",WorkApplication.getmSpUtil().getToken());
        map.put("page", String.valueOf(myStudy_page));
        Log.d("DrawerFragmenttoken",
                WorkApplication.getmSpUtil().getToken());
        OkHttpUtils.get().url(BaseUrl.getUrl("/app/myStudy/myStudyCourseList")).addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(map)
                .build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
                listView_study.onRefreshComplete();
            }

            @Override
            public void onResponseCall(String response, int id) {
                MyStudyListResult myStudyListResult = new MyStudyListResult();
                try {
                    myStudyListResult = ObjectMapperFactory.getInstance().readValue(response, MyStudyListResult.class);
                    // The result code is checked for a token failure before the success flag is
                    // read.
                    RequestDemo.checkTokenFilure(getActivity(), myStudyListResult.getResultCode());
                    if (myStudyListResult.isSuccess()) {
                        // Clearing only on page 1 makes later pages append to what is already
                        // shown.
                        if (myStudyList != null && myStudy_page == 1) {
                            myStudyList.clear();
                        }
                        myStudy_page = myStudy_page + 1;
                        // A missing obj or an empty page swaps the list for the no-data view
                        // rather than leaving an empty list visible.
                        if (myStudyListResult.getObj() != null && myStudyListResult.getObj().getList().size() != 0) {
                            myStudyList.addAll(myStudyListResult.getObj().getList());
                            myStudyAdapter.notifyDataSetChanged();
                            listView_study.onRefreshComplete();
                            boolean hasNextPage = myStudyListResult.getObj().isHasNextPage();
                            try {
                                // hasNextPage decides whether pull-up loading stays available; any
                                // exception from loadMore is only logged.
                                MyPullToRefreshListView.loadMore(listView_study, hasNextPage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            myStudy_noData.setVisibility(View.GONE);
                            listView_study.setVisibility(View.VISIBLE);
                        } else {
                            myStudy_noData.setVisibility(View.VISIBLE);
                            listView_study.setVisibility(View.GONE);
                        }

                    } else {
                        // A failed result shows the server message and the no-data view.
                        CommonToast.commonToast(getActivity(),myStudyListResult.getMsg());
                        myStudy_noData.setVisibility(View.VISIBLE);
                        listView_study.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Parse or UI errors are only logged, leaving the refresh state as it was.
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 教师--->我教授的课程列表
     */

    private void getMyLissonList() {
        // Same paging flow as getMyStudyList against the taught-course endpoint, without the
        // token-failure check, filling myLessonList and the lesson views.
        Map<String, String> map = new HashMap<>();
        map.put("token", WorkApplication.getmSpUtil().getToken());
        map.put("page", String.valueOf(myLesson_page));
        Log.d("DrawerFragmenttoken", WorkApplication.getmSpUtil().getToken());
        OkHttpUtils.get().url(BaseUrl.getUrl("/app/myTeaching/myTeachingCourseList")).params(map).addHeader("token", WorkApplication.getmSpUtil().getToken())
                .build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {

                CommonToast.commonToast(getActivity(), e.getMessage());
                listView_lesson.onRefreshComplete();
            }

            @Override
            public void onResponseCall(String response, int id) {
                CourseInfoVOResult courseInfoVOResult = new CourseInfoVOResult();
                try {
                    courseInfoVOResult = ObjectMapperFactory.getInstance().readValue(response, CourseInfoVOResult.class);
                    if (courseInfoVOResult.isSuccess()) {
                        if (myLessonList != null && myLesson_page == 1) {
                            myLessonList.clear();
                        }
                        myLesson_page = myLesson_page + 1;
                        if (courseInfoVOResult.getObj() != null && courseInfoVOResult.getObj().getList().size() != 0) {
                            myLessonList.addAll(courseInfoVOResult.getObj().getList());
                            myLessonAdapter.notifyDataSetChanged();
                            listView_lesson.onRefreshComplete();
                            boolean hasNextPage = courseInfoVOResult.getObj().isHasNextPage();
                            try {
                                MyPullToRefreshListView.loadMore(listView_lesson, hasNextPage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            myLesson_nodata.setVisibility(View.GONE);
                            listView_lesson.setVisibility(View.VISIBLE);
                        } else {
                            myLesson_nodata.setVisibility(View.VISIBLE);
                            listView_lesson.setVisibility(View.GONE);
                        }

                    } else {
                        CommonToast.commonToast(getActivity(), courseInfoVOResult.getMsg());
                        myLesson_nodata.setVisibility(View.VISIBLE);
                        listView_lesson.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 初始化pager数据
     */
    private void initViewPager() {
        // 将要分页显示的View装入数组中
        LayoutInflater lf = LayoutInflater.from(getActivity());
        // 子选项页一
        View study = lf.inflate(R.layout.my_study, null);
        //子选项页二
        View lesson = lf.inflate(R.layout.my_lesson, null);
        // The casting page's controls are wired here because they live in this inflated view, not
        // in the fragment layout.
        View screen = lf.inflate(R.layout.screen, null);
        FrameLayout code_for_screen = screen.findViewById(R.id.code_for_screen);
        /**
         *
         * 投屏标签
         */
        //默认看不到投屏的东东
        for_screen_layout=screen.findViewById(R.id.for_screen_layout);
        close_tp=screen.findViewById(R.id.close_tp);
        // The panel stays hidden until a type 21 message arrives or onResume finds a live
        // connection.
        for_screen_layout.setVisibility(View.GONE);


        //扫码
        code_for_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果MQTT是连接状态 已经连接上了

                if (MyMqttService.isConnected()){
                    Intent intent = new Intent(getActivity(), ScreenConnectedActivity.class);
                    startActivityForResult(intent, 9001);
                }else {
                    if (!CameraCanUseUtils.isCameraCanUse()) {
                        CommonToast.commonToast(getActivity(), "没相机权限，请先开启权限");
                        //打开权限的跳转的意图
                        CameraCanUseUtils.getAppDetailSettingIntent(getActivity());
                    } else {
                        Intent intent = new Intent(getActivity(), CustomScanActivity.class);
                        startActivityForResult(intent, 111);
                    }
                }

            }
        });
        //白板
        LinearLayout white_board = screen.findViewById(R.id.white_board);
        white_board.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three-way gate repeated by all three casting buttons: connected and the last
                // message is type 21 means ready; connected alone means the PC has not entered
                // casting yet; not connected means scan first.
                if (MyMqttService.isConnected() && screenOrderVO!=null && screenOrderVO.getType() == 21) {
                    WorkApplication.getmSpUtil().setIsZoomBoolean(false);
                    //手机端进入投屏准备就绪
                    Intent intent = new Intent(getActivity(),WhiteBoardActivity.class);
                    startActivityForResult(intent, 9001);
                }else if (MyMqttService.isConnected()){
                    CommonToast.commonToast(getActivity(),"等待PC端进入投屏准备");
                }else {
                    CommonToast.commonToast(getActivity(),"请先扫码投屏");
                }
            }
        });
        //板书讲解

        LinearLayout remark = screen.findViewById(R.id.detailed_explanation);
        remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When ready, this button sends no message: it asks the user to choose a course
                // and switches to the taught-course page.
                if (MyMqttService.isConnected() && screenOrderVO!=null && screenOrderVO.getType()==21){
                    CommonToast.commonToast(getActivity(),"请先选择课程");
                    WorkApplication.getmSpUtil().setIsZoomBoolean(false);
                    pager.setCurrentItem(1);

                }else if (MyMqttService.isConnected()){
                    CommonToast.commonToast(getActivity(),"等待PC端进入投屏准备");
                }else {
                    CommonToast.commonToast(getActivity(),"请先扫码投屏");
                }
            }
        });
        //选择图片板书
        LinearLayout btn_select_image = screen.findViewById(R.id.btn_select_image);
        btn_select_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyMqttService.isConnected() && screenOrderVO!=null && screenOrderVO.getType()==21){
                    //对话框
                    builder = new AlertDialog.Builder(getActivity(), R.style.BottomDialog);
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.addpic_bottom_dialog, null);
                    builder.setView(view);
                    builder.create();
                    final AlertDialog alertDialog = builder.show();
                    WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度铺满屏幕
                    // 将属性设置给窗体
                    alertDialog.getWindow().setAttributes(layoutParams);
                    alertDialog.getWindow().setGravity(Gravity.BOTTOM);//显示在底部
                    alertDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
                    alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // Rebinds these three fields to the dialog's views, replacing whatever they
                    // referenced before.
                    photo_album = (TextView) view.findViewById(R.id.photo_album);
                    camera = (TextView) view.findViewById(R.id.camera);
                    cancel = (TextView) view.findViewById(R.id.cancel);
                    // Each choice dismisses the dialog after starting its activity; results arrive
                    // in onActivityResult under the gallery or camera request code.
                    photo_album.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 从相册选择

                            takeFromCallera();
                            alertDialog.dismiss();
                        }
                    });
                    camera.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            takePicture();
                            alertDialog.dismiss();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                }else if (MyMqttService.isConnected()){
                    CommonToast.commonToast(getActivity(),"等待PC端进入投屏准备");
                }else {
                    CommonToast.commonToast(getActivity(),"请先扫码投屏");
                }
            }
        });

        listView_study = (PullToRefreshListView) study.findViewById(R.id.listView_study);
        myStudy_noData = (LinearLayout) study.findViewById(R.id.myStudy_nodata);
        listView_lesson = (PullToRefreshListView) lesson.findViewById(R.id.listView_lesson);
        myLesson_nodata = (LinearLayout) lesson.findViewById(R.id.myLesson_nodata);
        // 每个页面的view数据
        if (viewList != null) {
            viewList.clear();
        }
        viewList.add(study);
        viewList.add(lesson);
        viewList.add(screen);
        // 填充ViewPager的适配器
        pagerAdapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Each page object is the view itself, so an identity comparison is enough.
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container,
                                          int position) {
                // The views live in viewList for the fragment's lifetime; instantiateItem only
                // attaches one and destroyItem only detaches it, so pages are never re-inflated.
                View view = viewList.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container,
                                    int position, Object object) {
                container.removeView(viewList.get(position));
            }
        };

        pager.setAdapter(pagerAdapter);
        pager.setPageTransformer(true, new ZoomOutPageTransformer());
        // Same geometry as initFragmentView. offset has to be set before the listener below is
        // created, because its one and two fields are computed once at construction.
        img_wight=BitmapFactory.decodeResource(getResources(),R.drawable.line).getWidth();
        DisplayMetrics dm =new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        w=dm.widthPixels;//屏幕宽度
        //偏移量
        offset = (w/viewList.size() - img_wight)/2;
        // 选项卡页面变化监听器
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Fixed when the listener is built; later changes to offset do not reach these values.
            int one =img_wight +offset *2;//两个相邻页面的位移量
            int two =one *2;
            @Override
            public void onPageScrolled(int state, float positionOffset, int positionOffsetPixels) {
                Log.d("DrawerFragment", state +"");
            }

            @Override
            public void onPageSelected(int pos) {
                Log.d("pos", "onPageSelected: " +pos);

                // Uses the pager's current item as the new page and the previous currIndex as the
                // animation start.
                currentIndex = pager.getCurrentItem();
                switch(currentIndex) {
                    case 0:
                        if(currIndex==1){
                            animation =new TranslateAnimation(one,0,0,0);
                        }else if(currIndex==2) {
                            animation =new TranslateAnimation(two,0,0,0);
                        }
                        class_introduction_text.setTextColor(getResources().getColor(R.color.black1));
                        list_chapter_text.setTextColor(getResources().getColor(R.color.gray1));
                        curriculum_review_text.setTextColor(getResources().getColor(R.color.gray1));
                        //初始化 我学习的课程
                        myStudy_page = 1;
                        // Re-entering page 0 resets paging to 1 and rebuilds the adapter, which
                        // fetches the first page again.
                        setStudyAdapter();
                        break;
                    case 1:
                        if(currIndex==0){
                            animation =new TranslateAnimation(0,one,0,0);
                        }else if(currIndex==2) {
                            animation =new TranslateAnimation(two,one,0,0);
                        }

                        class_introduction_text.setTextColor(getResources().getColor(R.color.gray1));
                        list_chapter_text.setTextColor(getResources().getColor(R.color.black1));
                        curriculum_review_text.setTextColor(getResources().getColor(R.color.gray1));
                        //初始化 我上课的课程
                        myLesson_page = 1;
                        // Same for page 1: reset to page 1, rebuild and fetch.
                        setLessonAdapter();
                        break;
                    case 2:
                        if(currIndex==0){
                            animation =new TranslateAnimation(0,two,0,0);
                        }else if (currIndex==1){
                            animation =new TranslateAnimation(one,two,0,0);
                        }
                        class_introduction_text.setTextColor(getResources().getColor(R.color.gray1));
                        list_chapter_text.setTextColor(getResources().getColor(R.color.gray1));
                        curriculum_review_text.setTextColor(getResources().getColor(R.color.black1));
                        // Page 2 only recolours the tabs; it loads no data.
                        break;
                }
                // Updated after the switch so the cases above still read the page being left.
                currIndex = pos;//记录当前页数
                animation.setFillAfter(true);//True:图片停在动画结束位置
                animation.setDuration(300);
                img01.startAnimation(animation);//开始动画
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                Log.d("DrawerFragment","onPageScrollStateChanged: ");
            }

        });

    }

    //从相册选取
    private void takeFromCallera() {
        // Picks any image type; the chosen item returns as data.getData() under
        // TAKE_PHOTO_GALLERY.
        Intent i = new Intent(
                Intent.ACTION_PICK
        );
        i.setType("image/*");
        startActivityForResult(i, TAKE_PHOTO_GALLERY);
    }

    /**
     * Recreates the file each time so a previous photo cannot be mistaken for the new one; an
     * IOException is logged and the capture still launches. Below API 24 the file URI is passed
     * directly; from 24 on, storage and camera permissions are checked (not requested), and a
     * missing one shows a toast and returns without launching.
     */
    private void takePicture() {
        // 创建一个File对象用于存储拍照后的图片,获取存储路径
        //图片名称
        File outputImage = new File(Environment.getExternalStorageDirectory(),
                IMAGE_FILE_NAME);
        try {
            if (outputImage.exists()) {
                //如果原来拍过照片，先删除
                outputImage.delete();
            }
            //在创建
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent getImageByCamera = new Intent(
                "android.media.action.IMAGE_CAPTURE");
        if (Build.VERSION.SDK_INT < 24) {

            imageUri = Uri.fromFile(outputImage);

            //启动系统相机
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, outputImage.getAbsolutePath());
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                CommonToast.commonToast(getActivity(), "请开启存储权限");
                return;
            }
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                CommonToast.commonToast(getActivity(), "请开启相机权限");
                return;
            }
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputImage));
        }
        startActivityForResult(getImageByCamera, TAKE_PHOTO);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Set for every result, cancelled ones included, so onResume returns to the casting page.
        WorkApplication.getmSpUtil().setTouPBtn(true);
        //二维码回调
        if (requestCode == 111 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) return;
            // result_type 1 carries the scanned text, which starts server verification; 2 reports
            // a parse failure.
            if (bundle.getInt("result_type") == 1) {
                dataLinkCode = bundle.getString("result_string");
                verifyQrCode();
            } else if (bundle.getInt("result_type") == 2) {
                CommonToast.commonToast(getActivity(), "解析二维码失败:");
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TAKE_PHOTO:
                    // 相机拍摄
                    File outputImage = new File(Environment.getExternalStorageDirectory(),
                            IMAGE_FILE_NAME);
                    // 获取文件路径
                    pic_path = AddEvaluateActivity.getFilePath(getActivity(), Uri.fromFile(outputImage));
                    upDataPic(pic_path);
                    break;

                case TAKE_PHOTO_GALLERY:
                    //直接从相册中获取
                    if (data != null) {
                        pic_path = AddEvaluateActivity.getFilePath(getActivity(), data.getData());
                        this.upDataPic(pic_path);
                    }
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Returning here skips the 9001/9003 check for cancelled results.
            return;
        }
        // 9003 is the result the casting screens return to hide the panel.
        if (requestCode == 9001 && resultCode == 9003) {
            for_screen_layout.setVisibility(View.GONE);//隐藏
        }
    }



    /**
     * Compresses the image, uploads a one-element list, and takes the first key of the returned
     * list as the uploaded image's key. On failure only the progress indicator is cancelled; an
     * unsuccessful result shows a toast.
     */
    private void upDataPic(String filePath) {
        List<String> list = new ArrayList<>();
        String compressPath = BitmapUtil.compressImage(filePath);
        list.add(compressPath);
        RequestDemo.upLoadFile(getActivity(), list, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                cancelProgress();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                FileStrReslut fileStrResult = new FileStrReslut();
                fileStrResult = ObjectMapperFactory.getInstance().readValue(result, FileStrReslut.class);
                if (fileStrResult.isSuccess()) {
                    List<String> resultList = fileStrResult.getObj();
                    pic_key = resultList.get(0);
                    // 跳转到画板
                    initPicDoodleBooth(pic_key);
                } else {
                    CommonToast.commonToast(getActivity(), "上传图片失败");
                }

            }
        });
    }

    /**
     * 跳转到带涂鸦（画笔）界面,带图片的画板
     * @param pic_key
     */
    private void initPicDoodleBooth(String pic_key){
        // The network URL is the global image prefix plus the uploaded key and is passed
        // separately, while mImagePath keeps the local file. The brush starts at size 2 in red,
        // and placed items can be scaled.
        String url = pic_key;
        url = WorkApplication.getGlobalImageurl() + url;
        DoodleParams params = new DoodleParams();

        params.mIsFullScreen = true;
        params.mImagePath = pic_path;

        // 初始化画笔大小
        params.mPaintUnitSize = 2;
        params.mPaintColor = Color.RED;
        params.mSupportScaleItem = true;

        WorkApplication.getmSpUtil().setIsZoomBoolean(false);
        DoodleBoothActivity.enterIn(getActivity(), params, url);
    }

    /**
     * 校验二维码
     */
    private void verifyQrCode() {

        // Only a successful verification moves on to linkSerce and the MQTT connection; otherwise
        // the server message is shown.
        Map<String, String> params = new HashMap<>();
        params.put("qrCode", dataLinkCode);
        OkHttpUtils.get().url(BaseUrl.getUrl("/center/verifyQRCode")).addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
            }

            @Override
            public void onResponseCall(String response, int id) {
                CommonResult commonResult = new CommonResult();
                try {
                    commonResult = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);

                    if (commonResult.isSuccess()) {
                        //进行连接了
                        linkSerce();
                    } else {
                        CommonToast.commonToast(getActivity(), commonResult.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * 连接服务端,传入二维码的参数
     */
    private void linkSerce() {
        // Splits the scanned text at its first "|". Example: "pc1|app9" gives stringpc "pc1",
        // stored topic "screen/pc1" used for publishing, and stringapp "app9", giving sub
        // "screen/app9" for subscribing.
        int index = dataLinkCode.indexOf("|");
        stringpc = dataLinkCode.substring(0, index);
        // 存入SP
        String topic = "screen/"+stringpc;
        WorkApplication.getmSpUtil().setTopic(topic);
        //app端要投屏的id
         stringpc = dataLinkCode.substring(0, index);
        stringapp = dataLinkCode.substring(stringpc.length() + 1, dataLinkCode.length());
        // sub is reset to the prefix before appending, so a second scan does not stack ids onto
        // the previous topic.
        sub = "screen/";
        StringBuilder wf = new StringBuilder();
        sub = wf.append(sub+stringapp).toString();
        // Continues to the device id lookup, which builds and connects the MQTT client.
        GetIMEI();
    }

    private String stringapp;
    private String stringpc;

    /**
     * 获取设备唯一标识imei
     */
    @SuppressLint("HardwareIds")
    private void GetIMEI() {
        // Without READ_PHONE_STATE, permission is requested under code 2 and the flow resumes in
        // onRequestPermissionsResult. With it, the device id is used, falling back to ANDROID_ID
        // when that is null; a null result stops here and no connection is made.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission
                .READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
            //申请相关权限
            Log.d("DrawerFragment" , "********没有权限 去申请");
            requestPermissions(new String[]{
                    Manifest.permission.READ_PHONE_STATE}, 2);
        } else {
            Log.d("DrawerFragment" , "*********** 已经有权限了");
            TelephonyManager telephonyManager = (TelephonyManager) getActivity()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager.getDeviceId() != null){
                imei = telephonyManager.getDeviceId();
            }else {
                imei =
                        Settings.Secure.getString(getActivity().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            Log.d("DrawerFragment" , "imei "+ imei);
            if (imei != null){
                //创建mqtt服务
                buildEasyMqttService();
                //连接服务
                connect();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, since exactly one permission was requested; a
        // denial ends the connect flow without a message.
        if (requestCode == 2 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            GetIMEI();
        }
    }

    private void buildEasyMqttService(){
        // Client id is the device identifier; the session is clean and reconnects automatically,
        // with a 20 s keep-alive and 10 s timeout.
        mqttService = new MyMqttService.Builder().autoReconnect(true).cleanSession(true).clientId(imei).userName(name).passWord(psd).serverUrl("tcp://"+ip+":"+port).keepAliveInterval(20).timeOut(10).bulid(getActivity().getApplicationContext());

    }

    private void connect(){
        mqttService.connect(new IEasyMqttCallBack() {
            @Override
            public void messageArrived(String topic, String message, int qos) {
                Log.e("DrawerFragment","接收消息"+message);
                // If parsing fails, the freshly constructed object stays in the field and is what
                // the buttons check next.
                screenOrderVO = new ScreenOrderVO();
                try {
                    screenOrderVO = ObjectMapperFactory.getInstance().readValue(message, ScreenOrderVO.class);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // 进入投屏
                if (screenOrderVO != null && screenOrderVO.getType() == 21) {
                    CommonToast.commonToast(getActivity(), "连接成功");
                    WorkApplication.getmSpUtil().setTouPin(true);

                    for_screen_layout.setVisibility(View.VISIBLE);
                } else if (screenOrderVO != null && screenOrderVO.getType() == 22) {
                    CommonToast.commonToast(getActivity(), "PC端已断开投屏连接");
                    for_screen_layout.setVisibility(View.GONE);//隐藏掉

                    if (MyMqttService.isConnected()) {
                        WorkApplication.getmSpUtil().setTouPin(false);
                        MyMqttService.disconnect();
                    }
                }
            }

            @SuppressLint("LongLogTag")
            @Override
            public void connectionLost(Throwable cause) {
                try {
                    // Logging is wrapped because cause may be null, and any exception here is
                    // dropped.
                    Log.e("DrawerFragmentconnectionLost", cause.toString());
                } catch (Exception e) {
                }
            }

            @SuppressLint("LongLogTag")
            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                Log.e("DrawerFragment@deliveryComplete","发送完毕" +token.toString());
            }

            @SuppressLint("LongLogTag")
            @Override
            public void connectSuccess(IMqttToken asyncActionToken) {
                CommonToast.commonToast(getActivity(),"扫码成功，等待PC端进入投屏准备");
                Log.e("DrawerFragment@@@@@connectSuccess","success");
                // Subscribing waits for a successful connect, since the client cannot subscribe
                // before then.
                subscribe();

            }

            @SuppressLint("LongLogTag")
            @Override
            public void connectFailed(IMqttToken asyncActionToken, Throwable exception) {
                Log.e("DrawerFragment@@@@@connectFailed","fail"+exception.getMessage());
            }
        });
    }

    /**
     * Subscribes to the app-side topic at QoS 0, then announces this phone on the PC-side topic: a
     * type 1 order carrying user name, full head-image URL when one exists, and the screen width
     * and height captured in onCreate.
     */
    private void subscribe(){
        //订阅相关
        String[] topic = {sub};
        int[] Qos = {0};
        mqttService.subscribe(topic, Qos);
        ScreenOrderVO orderVO = new ScreenOrderVO();
        orderVO.setUserName(WorkApplication.getmSpUtil().getModel().getName());
        if (WorkApplication.getmSpUtil().getModel().getHeadImage()!=null){
            orderVO.setHeadImg(WorkApplication.getGlobalImageurl()+WorkApplication.getmSpUtil().getModel().getHeadImage());
        }
        orderVO.setHeight(height);
        orderVO.setWidth(width);
        orderVO.setType((byte)1);
        String str = null;
        try {
            str = ObjectMapperFactory.getInstance().writeValueAsString(orderVO);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sent at QoS 1 without retain to the topic stored by linkSerce; the PC's type 21 reply
        // then arrives in messageArrived.
        MyMqttService.publish(str,WorkApplication.getmSpUtil().getTopic(),1,false);
    }


    /**
     * Left empty, so a reload request from the base class does nothing here.
     */
    @Override
    protected void reload() {

    }
}
