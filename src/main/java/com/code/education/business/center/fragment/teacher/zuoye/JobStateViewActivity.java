package com.code.education.business.center.fragment.teacher.zuoye;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.loader.GlideImageLoader;
import cn.finalteam.galleryfinal.model.GlidePauseOnScrollListener;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.code.education.R;
import com.code.education.business.bean.PaperPublishVO;
import com.code.education.business.bean.PaperStudentVO;
import com.code.education.business.bean.PaperStudentVOPGResult;
import com.code.education.business.bean.UserInfo;
import com.code.education.business.bean.UserInfoResult;
import com.code.education.business.center.fragment.teacher.zuoye.adapter.ApprovedListAdapter;
import com.code.education.business.center.fragment.teacher.zuoye.adapter.NoBatchAdapter;
import com.code.education.business.center.fragment.teacher.zuoye.adapter.OrderListAdapter;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.RequestDemo;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.AppManager;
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
import com.code.education.frame.widget.TabView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 作业详情
 */

public class JobStateViewActivity extends BaseActivity {
    private List<View> viewList = new ArrayList<>();
    private PagerAdapter pagerAdapter;
    private PullToRefreshListView nobatch_listView,approved_listView,order_listView;
    private LinearLayout nobatch_notata,approved_notata,order_notata;
    @InjectView(id = R.id.tabView)
    private TabView tabView;
    @InjectView(id = R.id.viewPager)
    private ViewPager viewPager;
    @InjectView(id = R.id.btn_all)
    private CheckBox btn_all;
    @InjectView(id = R.id.search_btn)
    private ImageButton search_btn;
    @InjectView(id = R.id.noBatch)
    private TextView noBatch;
    @InjectView(id = R.id.approved)
    private TextView approved;
    @InjectView(id = R.id.order)
    private TextView order;

    /**
     * 未批阅数据
     */
    private NoBatchAdapter noBatchAdapter;
    private int nobatchStartPage = 1;
    private List<PaperStudentVO> noBatchList = new ArrayList<PaperStudentVO>();
    private PaperPublishVO model;
    /**
     * 已批阅数据
     */
    private ApprovedListAdapter approvedListAdapter;
    private int approvedStartPage = 1;
    private List<PaperStudentVO> approvedList = new ArrayList<PaperStudentVO>();
    private List<PaperStudentVO> checkedApprovedList = new ArrayList<PaperStudentVO>();
    /**
     * 未提交数据
     */
    private OrderListAdapter orderListAdapter;
    private int orderStartPage = 1;
    private List<UserInfo> orderList = new ArrayList<UserInfo>();
    private List<UserInfo> checkedList = new ArrayList<UserInfo>();
    private int currentIndex = -1;

    /**
     * 相册选择
     */
    private final int maxSize = 0;
    private ArrayList<PhotoInfo> mPhotoList = new ArrayList<>();
    private final int REQUEST_CODE_GALLERY = 1001;
    private FunctionConfig functionConfig;

    StringBuilder sb = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_state_view);
        CommonStyle.fullScreen(getActivity());
    }
    public static void enterIn(Activity activity,PaperPublishVO model,int page){
        Intent intent = new Intent(activity,JobStateViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model",model);
        bundle.putInt("page",page);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent,9001);
    }

    @Override
    protected void setOnClickListener() {
        search_btn.setOnClickListener(this);
        noBatch.setOnClickListener(this);
        approved.setOnClickListener(this);
        order.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View view) {
        switch (view.getId()) {
            case R.id.approved:
                viewPager.setCurrentItem(1);
                break;

            case R.id.noBatch:
                viewPager.setCurrentItem(0);
                break;

            case R.id.order:
                viewPager.setCurrentItem(2);
                break;
            case R.id.search_btn:
                switch (currentIndex) {
                    case 0:
                        HomeworkNotBatchActivity.enterIn(this,model,0);
                        finish();
                        break;
                    case 1:
                        HomeworkIsBatchActivity.enterIn(this, model, 1);
                        finish();
                        break;
                    case 2:
                        HomeworkOnOrderActivity.enterIn(this,model,2);
                        finish();
                        break;
                }
                break;
        }
    }

    @Override
    protected void initView() {
        model = (PaperPublishVO) getIntent().getSerializableExtra("model");
        showTopBackRefresh();
        showTopTitle(model.getPaperName());
        initViewPager();

        currentIndex = getIntent().getIntExtra("page",0);
        if(currentIndex == 0){
            noBatch.setTextColor(getResources().getColor(R.color.text_black));
            approved.setTextColor(getResources().getColor(R.color.text_gray));
            order.setTextColor(getResources().getColor(R.color.text_gray));
        }else{
            viewPager.setCurrentItem(currentIndex);
        }

    }

    @Override
    protected void reload() {
        switch (currentIndex) {
            //未批阅
            case 0:
                noBatch.setTextColor(getResources().getColor(R.color.text_black));
                approved.setTextColor(getResources().getColor(R.color.text_gray));
                order.setTextColor(getResources().getColor(R.color.text_gray));
                nobatchStartPage = 1;
                setNobatchListAdapter();
                break;
            case 1: //已批阅
                approved.setTextColor(getResources().getColor(R.color.text_black));
                noBatch.setTextColor(getResources().getColor(R.color.text_gray));
                order.setTextColor(getResources().getColor(R.color.text_gray));
                approvedStartPage = 1;
                setApprovedListAdapter();
                break;
            case 2: //未提交
                order.setTextColor(getResources().getColor(R.color.text_black));
                approved.setTextColor(getResources().getColor(R.color.text_gray));
                noBatch.setTextColor(getResources().getColor(R.color.text_gray));
                orderStartPage = 1;
                setNotesListAdapter();
                break;
        }
    }

    private void initViewPager(){
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        View view_one = mInflater.inflate(R.layout.nobatch_layout,null);
        View view_two = mInflater.inflate(R.layout.approved_layout,null);
        TextView approved_btn = (TextView) view_two.findViewById(R.id.approved_backbtn_all);
        CheckBox approved_cb = (CheckBox) view_two.findViewById(R.id.approved_backcb_all);
        View view_three = mInflater.inflate(R.layout.order_layout,null);
        nobatch_listView = (PullToRefreshListView) view_one.findViewById(R.id.nobatch_listView);
        nobatch_notata = (LinearLayout) view_one.findViewById(R.id.nobatch_notata);

        approved_listView = (PullToRefreshListView) view_two.findViewById(R.id.approved_listView);
        approved_notata = (LinearLayout) view_two.findViewById(R.id.approved_notata);

        order_listView = (PullToRefreshListView) view_three.findViewById(R.id.order_listView);
        order_notata = (LinearLayout) view_three.findViewById(R.id.order_notata);
        btn_all = (CheckBox) view_three.findViewById(R.id.btn_all);
        TextView btn_fan = (TextView)view_three.findViewById(R.id.btn_fan);

        approved_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(approved_cb.isChecked()){
                    for (int i = 0;i< approvedList.size();i++){
                        if(!approvedList.get(i).isChoose()){
                            approvedList.get(i).setChoose(true);
                        }
                    }
                    approvedListAdapter.notifyDataSetChanged();
                }else{
                    for (int i = 0;i< approvedList.size();i++){
                        if(approvedList.get(i).isChoose()){
                            approvedList.get(i).setChoose(false);
                        }
                    }
                    approvedListAdapter.notifyDataSetChanged();
                }
            }
        });
        approved_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkedApprovedList!=null){
                    checkedApprovedList.clear();
                }
                for (int i = 0;i< approvedList.size();i++){
                    if(approvedList.get(i).isChoose()){
                        checkedApprovedList.add(approvedList.get(i));
                        approvedList.get(i).setChoose(true);
                    }
                }
                if(checkedApprovedList!=null && checkedApprovedList.size()>0){
                    sb.setLength(0);
                    for (int i = 0;i< checkedApprovedList.size() ;i++){
                        sb.append(checkedApprovedList.get(i).getId().toString()).append(",");
                    }
                    batchRemind(sb.toString());
                }else{
                    CommonToast.commonToast(JobStateViewActivity.this,"还未选择提醒人");
                }
            }
        });
        btn_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(btn_all.isChecked()){
                    for (int i = 0;i<orderList.size();i++){
                        if(!orderList.get(i).isChoose()){
                            orderList.get(i).setChoose(true);
                        }
                    }
                    orderListAdapter.notifyDataSetChanged();
                }else{
                    for (int i = 0;i<orderList.size();i++){
                        if(orderList.get(i).isChoose()){
                            orderList.get(i).setChoose(false);
                        }
                    }
                    orderListAdapter.notifyDataSetChanged();
                }
            }
        });

        btn_fan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkedList!=null){
                    checkedList.clear();
                }
                for (int i = 0;i<orderList.size();i++){
                    if(orderList.get(i).isChoose()){
                        checkedList.add(orderList.get(i));
                        orderList.get(i).setChoose(true);
                    }
                }
                if(checkedList!=null && checkedList.size()>0){
                    sb.setLength(0);
                    for (int i = 0;i< checkedList.size() ;i++){
                        sb.append(checkedList.get(i).getId()).append(",");
                    }
                    //提醒数据
                    pushPaper(sb.toString());
                }else{
                    CommonToast.commonToast(JobStateViewActivity.this,"还未选择提醒人");
                }
                orderListAdapter.notifyDataSetChanged();
            }
        });
        viewList.add(view_one);
        viewList.add(view_two);
        viewList.add(view_three);
        pagerAdapter = new PagerAdapter(){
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
            public boolean isViewFromObject(View view, Object object) {
                return view== object;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        tabView.setColor(getResources().getColor(R.color.text_black));
        tabView.setNames(new String[]{"未","已","未"});

        setNobatchListAdapter();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                try{
                    tabView.setScroll(position, positionOffset);
                }catch (Exception e){
                    e.printStackTrace();
                }
                Log.d("位置",""+position);
            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = viewPager.getCurrentItem();
                switch (currentIndex) {

                    case 0:
                        noBatch.setTextColor(getResources().getColor(R.color.text_black));
                        approved.setTextColor(getResources().getColor(R.color.text_gray));
                        order.setTextColor(getResources().getColor(R.color.text_gray));
                        nobatchStartPage = 1;
                        setNobatchListAdapter();
                        break;
                    case 1:
                        approved.setTextColor(getResources().getColor(R.color.text_black));
                        noBatch.setTextColor(getResources().getColor(R.color.text_gray));
                        order.setTextColor(getResources().getColor(R.color.text_gray));
                        approvedStartPage = 1;
                        setApprovedListAdapter();
                        break;
                    case 2:
                        order.setTextColor(getResources().getColor(R.color.text_black));
                        approved.setTextColor(getResources().getColor(R.color.text_gray));
                        noBatch.setTextColor(getResources().getColor(R.color.text_gray));
                        orderStartPage = 1;
                        setNotesListAdapter();
                        break;

                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("位置","onPageScrollStateChanged: ");
            }
        });
    }
    /*
    未批阅显示
     */
    public void setNobatchListAdapter(){
        noBatchAdapter = new NoBatchAdapter(this,noBatchList,model);
        nobatch_listView.setAdapter(noBatchAdapter);
        //下拉上拉刷新
        nobatch_listView.setMode(PullToRefreshBase.Mode.BOTH);
        nobatch_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                nobatchStartPage = 1;
                getNobatchList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                getNobatchList();
            }
        });
        getNobatchList();
    }

    private void getNobatchList(){
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("classId",String.valueOf(model.getClassId()));
        params.put("token",WorkApplication.getmSpUtil().getToken());
        params.put("paperId",String.valueOf(model.getPaperId()));
        params.put("state","1");
        params.put("page",String.valueOf(nobatchStartPage));
        params.put("limit",String.valueOf(10));
        OkHttpUtils.get().url(BaseUrl.getUrl("/myTeachingPaperAndExamination/paperStuList")).
                addHeader("token",WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(),e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                PaperStudentVOPGResult result = new PaperStudentVOPGResult();
                try{
                    result = ObjectMapperFactory.getInstance().readValue(response, PaperStudentVOPGResult.class);
                    RequestDemo.checkTokenFilure(getActivity(),result.getResultCode());
                    if(result.isSuccess()){
                        if(noBatchList != null && nobatchStartPage == 1){
                            noBatchList.clear();
                        }
                        nobatchStartPage = nobatchStartPage+1;
                        if(result.getObj() !=null && result.getObj().getList().size() !=0){
                            noBatchList.addAll(result.getObj().getList());
                            noBatchAdapter.notifyDataSetChanged();
                            nobatch_listView.onRefreshComplete();
                            boolean flag = result.getObj().isHasNextPage();
                            try{
                                MyPullToRefreshListView.loadMore(nobatch_listView,flag);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            nobatch_notata.setVisibility(View.GONE);
                            nobatch_listView.setVisibility(View.VISIBLE);
                        }else{
                            nobatch_notata.setVisibility(View.VISIBLE);
                            nobatch_listView.setVisibility(View.GONE);
                        }
                    }else{
                        CommonToast.commonToast(JobStateViewActivity.this,result.getMsg());
                        nobatch_notata.setVisibility(View.VISIBLE);
                        nobatch_listView.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                cancelProgress();
            }
        });
    }
    /*
        已批阅显示
  */
    public void setApprovedListAdapter(){
        approvedListAdapter = new ApprovedListAdapter(this,approvedList,checkedApprovedList);
        approved_listView.setAdapter(approvedListAdapter);
        //下拉上拉刷新
        approved_listView.setMode(PullToRefreshBase.Mode.BOTH);
        approved_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                approvedStartPage = 1;
                getApprovedList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                getApprovedList();
            }
        });
        getApprovedList();
    }

    private void getApprovedList(){
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("classId",String.valueOf(model.getClassId()));
        params.put("token",WorkApplication.getmSpUtil().getToken());
        params.put("paperId",String.valueOf(model.getPaperId()));
        params.put("state","2");
        params.put("page",String.valueOf(approvedStartPage));
        params.put("limit",String.valueOf(10));
        OkHttpUtils.get().url(BaseUrl.getUrl("/myTeachingPaperAndExamination/paperStuList")).
                addHeader("token",WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(),e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                PaperStudentVOPGResult result = new PaperStudentVOPGResult();
                try{
                    result = ObjectMapperFactory.getInstance().readValue(response, PaperStudentVOPGResult.class);
                    RequestDemo.checkTokenFilure(getActivity(),result.getResultCode());
                    if(result.isSuccess()){
                        if(approvedList != null && approvedStartPage == 1){
                            approvedList.clear();
                        }
                        approvedStartPage = approvedStartPage+1;
                        if(result.getObj() !=null){
                            approvedList.addAll(result.getObj().getList());
                            approvedListAdapter.notifyDataSetChanged();
                            approved_listView.onRefreshComplete();
                            boolean flag = result.getObj().isHasNextPage();
                            try{
                                MyPullToRefreshListView.loadMore(approved_listView,flag);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            approved_notata.setVisibility(View.GONE);
                            approved_listView.setVisibility(View.VISIBLE);
                        }else{
                            approved_notata.setVisibility(View.VISIBLE);
                            approved_listView.setVisibility(View.GONE);
                        }
                    }else{
                        CommonToast.commonToast(JobStateViewActivity.this,result.getMsg());
                        approved_notata.setVisibility(View.VISIBLE);
                        approved_listView.setVisibility(View.GONE);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
                cancelProgress();
            }
        });
    }
    /*
    未提交显示
*/
    public void setNotesListAdapter(){
        orderListAdapter = new OrderListAdapter(this,orderList,checkedList);
        order_listView.setAdapter(orderListAdapter);
        //下拉上拉刷新
        order_listView.setMode(PullToRefreshBase.Mode.BOTH);
        order_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                orderStartPage = 1;
                getOrderList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                getOrderList();
            }
        });
        getOrderList();

    }

    private void getOrderList(){
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("classId",String.valueOf(model.getClassId()));
        params.put("paperId",String.valueOf(model.getPaperId()));
        params.put("objType",String.valueOf(model.getObjType()));
        params.put("objId",String.valueOf(model.getObjId()));
        params.put("page",String.valueOf(orderStartPage));
        OkHttpUtils.get().url(BaseUrl.getUrl("/myTeachingPaperAndExamination/noCommitStuList")).
                addHeader("token",WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(),e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                UserInfoResult result = new UserInfoResult();
                try{
                    result = ObjectMapperFactory.getInstance().readValue(response, UserInfoResult.class);
                    RequestDemo.checkTokenFilure(getActivity(),result.getResultCode());
                    if(result.isSuccess()){
                        if(orderList != null && orderStartPage == 1){
                            orderList.clear();
                        }
                        orderStartPage = orderStartPage+1;
                        if(result.getObj() !=null && result.getObj().getList().size() !=0){
                            orderList.addAll(result.getObj().getList());
                            orderListAdapter.notifyDataSetChanged();
                            order_listView.onRefreshComplete();
                            boolean flag = result.getObj().isHasNextPage();
                            try{
                                MyPullToRefreshListView.loadMore(order_listView,flag);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            order_notata.setVisibility(View.GONE);
                            order_listView.setVisibility(View.VISIBLE);
                        }else{
                            order_notata.setVisibility(View.VISIBLE);
                            order_listView.setVisibility(View.GONE);
                        }
                    }else{
                        CommonToast.commonToast(JobStateViewActivity.this,result.getMsg());
                        order_notata.setVisibility(View.VISIBLE);
                        order_listView.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                cancelProgress();
            }
        });
    }

    /**
     * 选择相册
     */
    private void openGallerySingle() {
        String[] type = {Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};
        AppManager.askPermissions(getActivity(), type);
        if(!AppManager.havePermission(getActivity(),Manifest.permission.CAMERA)){
            return;
        }
        if(!AppManager.havePermission(getActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            return;
        }
        final int PHOTO_TYPE = 0;
        ThemeConfig themeConfig = ThemeConfig.TEAL;
        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
        functionConfigBuilder.setEnableCamera(true);
        functionConfigBuilder.setEnablePreview(true);
        functionConfigBuilder.setMutiSelectMaxSize(PHOTO_TYPE);
        functionConfigBuilder.setEnableEdit(true);//开启编辑功能
        functionConfigBuilder.setEnableCrop(true);//开启裁剪功能
        functionConfigBuilder.setCropReplaceSource(false);//裁剪后不替换原图
        functionConfigBuilder.setCropSquare(true);//方形裁剪
        functionConfigBuilder.setForceCrop(false);
        functionConfigBuilder.setForceCropEdit(false);//不强制裁剪编辑
        functionConfigBuilder.setEnableRotate(true);//开启选择图片旋转功能
        functionConfigBuilder.setRotateReplaceSource(false);//旋转后不替换原文件
        functionConfigBuilder.setCropWidth(300);
        functionConfigBuilder.setCropHeight(300);
        functionConfigBuilder.setSelected(mPhotoList);

        functionConfig = functionConfigBuilder.build();

        GlideImageLoader imageLoader = new GlideImageLoader();
        GlidePauseOnScrollListener pauseOnScrollListener = new GlidePauseOnScrollListener(false, true);
        CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader, themeConfig)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(pauseOnScrollListener)
                .setNoAnimcation(true)
                .build();
        GalleryFinal.init(coreConfig);
        GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
    }

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                mPhotoList.clear();
                mPhotoList.addAll(resultList);
                String picPath = mPhotoList.get(0).getPhotoPath();
                File file = new File(picPath);
            }
        }

        @Override
        public void onHanlderFailure(int requeatCode, String errorMsg) {
            Toast.makeText(JobStateViewActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 9001) {
            if (resultCode == 201901) {
                viewPager.setCurrentItem(0);
                nobatchStartPage = 1;
                setNobatchListAdapter();
            }
            if(resultCode == 201902){
                viewPager.setCurrentItem(1);
                approvedStartPage = 1;
                setApprovedListAdapter();
            }
            if(resultCode == 201903){
                viewPager.setCurrentItem(2);
                orderStartPage = 1;
                setNotesListAdapter();
            }
        }
    }

    public void batchRemind(String ids){
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("paperStudentIds",ids);
        OkHttpUtils.post().
                url(BaseUrl.getUrl("/myTeachingPaperAndExamination/examinationReturnTodo"))
                .addHeader("token",WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity())
                {
                    // 当服务器访问出错
                    public void onErrorCall(Call call, Exception e, int id)
                    {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        cancelProgress();
                    }

                    // 访问成功
                    public void onResponseCall(String response, int id)
                    {
                        CommonResult result = new CommonResult();
                        try
                        {
                            result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                            CommonToast.commonToast(JobStateViewActivity.this, result.getMsg());
                            cancelProgress();
                            approvedStartPage = 1;
                            getApprovedList();
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        cancelProgress();
                    }
                });
    }

    public void pushPaper(String ids){
        Map<String, String> params = new HashMap<>();
        params.put("classId",String.valueOf(model.getClassId()));
        params.put("paperId",String.valueOf(model.getPaperId()));
        params.put("userIds",ids);
        OkHttpUtils.post().
                url(BaseUrl.getUrl("/myTeachingPaperAndExamination/pushPaper"))
                .addHeader("token",WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity())
                {
                    // 当服务器访问出错
                    public void onErrorCall(Call call, Exception e, int id)
                    {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        cancelProgress();
                    }

                    // 访问成功
                    public void onResponseCall(String response, int id)
                    {
                        CommonResult result = new CommonResult();
                        try
                        {
                            result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                            if(result.isSuccess()){
                                CommonToast.commonToast(JobStateViewActivity.this, "提醒成功");
                                if(btn_all.isChecked()){
                                    btn_all.setChecked(false);
                                }
                                reload();
                            }else{
                                CommonToast.commonToast(JobStateViewActivity.this, result.getMsg());
                            }

                        } catch (Exception e)
                        {
                            e.printStackTrace();
                            CommonToast.commonToast(JobStateViewActivity.this, "提醒失败");
                        }
                    }
                });
    }


}
