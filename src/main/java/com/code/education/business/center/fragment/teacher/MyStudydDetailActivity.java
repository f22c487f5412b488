/*
 * Shows one class's course catalog. The caller passes a TeachingClassVO through enterIn, and
 * initView reads it back to fill the course name and cover image. getDatas then fetches the
 * catalog tree for that course and class. A successful non-empty reply is kept in list, flattened
 * by initDatas into mDatas1 in depth-first order, and handed to a KnowledgeTreeAdapter on the list
 * view; any other reply shows the no-data view instead. reload repeats the fetch, and tapping a
 * node either shows a toast or opens TinyWindowPlayActivity with the node and the class model.
 */
package com.code.education.business.center.fragment.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.CatalogTreeItemResult;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.bean.ZTreeItem;
import com.code.education.business.center.fragment.adapter.KnowledgeTreeAdapter;
import com.code.education.business.test.tree.FileBean1;
import com.code.education.business.test.tree.Node;
import com.code.education.business.test.tree.TreeListViewAdapter;
import com.code.education.frame.RequestDemo;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.code.education.frame.widget.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 *
 *  我的学习  -- 详情页面
 *
 */
public class MyStudydDetailActivity extends BaseActivity {

    @InjectView(id=R.id.course_name)
    private TextView course_name;
    @InjectView(id=R.id.image)
    private RoundAngleImageView image;
    @InjectView(id=R.id.nodata)
    private LinearLayout nodata;
    @InjectView(id=R.id.type_list)
    private ListView mTree;
    /**
     * Rebuilt on every successful non-empty load in initDatas and null until the first one
     * arrives.
     */
    public TreeListViewAdapter mAdapter;
    /**
     * Flat rows for the tree adapter, with each parent placed before its children; cleared before
     * each rebuild so a reload does not duplicate rows.
     */
    private List<FileBean1> mDatas1 = new ArrayList<>();
    /**
     * Class being shown, read from the "model" extra in initView; getDatas and the node click
     * handler both read its ids, so it must be set before either runs.
     */
    private TeachingClassVO model;
    /**
     * Top-level catalog items of the last successful reply; replaced, not merged, on each load.
     */
    private List<ZTreeItem> list = new ArrayList<>();

    /**
     * Starts this screen for a result with request code 9001, passing the class under the "model"
     * key that initView reads back.
     */
    public static void enterIn(Activity activity, TeachingClassVO model) {
        Intent intent = new Intent(activity, MyStudydDetailActivity.class);
        Bundle info = new Bundle();
        info.putSerializable("model", model);
        intent.putExtras(info);
        activity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_studyd_detail);
        CommonStyle.fullScreen(getActivity());
    }

    @Override
    protected void initView() {
        // There is no null check here, so the screen relies on enterIn having supplied the extra;
        // without it the next line throws.
        model = (TeachingClassVO) getIntent().getSerializableExtra("model");
        StringUtil.setTextForView(course_name,model.getCourseName());
        // The cover is loaded only when a preimage path exists, prefixed with the app's global
        // image base URL; otherwise the layout's own image stays.
        if (StringUtil.isNotNull(model.getPreimage())) {
            ImageLoader.getInstance().displayImage(WorkApplication.getGlobalImageurl() + model.getPreimage(), image);
        }
        showTopBack();
        // The first load happens here, after model is set, because getDatas reads its ids.
        getDatas();
    }

    @Override
    protected void setOnClickListener() {

    }

    @Override
    public void onSingleClick(View v) {

    }

    @Override
    protected void reload() {
        // Re-runs the same request; getDatas clears the old rows itself before rebuilding.
        getDatas();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from screens opened here, such as the player, go only to the base class, and the
        // catalog is not refreshed on return.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取三级目录课程目录数据
     */
    private void getDatas() {
        // Every callback path below, including errors and parse failures, ends with
        // cancelProgress.
        showProgress();
        Map<String, String> params= new HashMap<>();
        // Both ids are converted with toString, so a null courseId or id throws before the request
        // is sent.
        params.put("courseId", model.getCourseId().toString());
        params.put("classId",model.getId().toString());
        // A GET request that carries the stored login token in the token header; the callback is a
        // MyStringCallback bound to this activity.
        OkHttpUtils.get().url(BaseUrl.getUrl("/app/myStudy/loadClassCatalogTree")).addHeader("token", WorkApplication.getmSpUtil().getToken()).params(params).build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        // On a network failure only a toast with the exception message appears;
                        // the tree and no-data views keep their current visibility.
                        CommonToast.commonToast(MyStudydDetailActivity.this.getActivity(), e.getMessage());
                        MyStudydDetailActivity.this.cancelProgress();
                    }
                    @Override
                    public void onResponseCall(String response, int id) {
                        CatalogTreeItemResult result = new CatalogTreeItemResult();
                        try {
                            // Parsing into a fresh result object; any exception from here down
                            // falls into the catch, which shows the no-data view.
                            result = ObjectMapperFactory.getInstance().readValue(response, CatalogTreeItemResult.class);
                            // The result code is passed to RequestDemo.checkTokenFilure before
                            // success is checked.
                            RequestDemo.checkTokenFilure(MyStudydDetailActivity.this.getActivity(), result.getResultCode());
                            if (result.isSuccess()) {
                                list = result.getObj();
                                // If getObj returns null, size() throws and the catch branch shows
                                // the no-data view.
                                if (list.size()!=0){
                                    if (mDatas1!=null){
                                        // Old rows are dropped only on this path, so an empty or
                                        // failed reply leaves the previous rows in mDatas1 while
                                        // the list is hidden.
                                        mDatas1.clear();
                                    }
                                    nodata.setVisibility(View.GONE);
                                    mTree.setVisibility(View.VISIBLE);
                                    // initDatas reads list, so it must run after list has been
                                    // replaced above.
                                    initDatas();
                                }else{
                                    nodata.setVisibility(View.VISIBLE);
                                    mTree.setVisibility(View.GONE);
                                }
                            } else {
                                CommonToast.commonToast(MyStudydDetailActivity.this, result.getMsg());
                                nodata.setVisibility(View.VISIBLE);
                                mTree.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonToast.commonToast(MyStudydDetailActivity.this, e.getMessage());
                            nodata.setVisibility(View.VISIBLE);
                            mTree.setVisibility(View.GONE);
                        }
                        // Reached after success and after a caught exception alike, so the
                        // progress indicator always closes once a response arrives.
                        MyStudydDetailActivity.this.cancelProgress();
                    }
                });
    }

    //初始化三级导航数据
    private void initDatas() {
        // Flattens list into mDatas1 in depth-first order, going at most four levels deep: the top
        // item and then three nested childrenList levels. Children below the fourth level are
        // never added. Each boolean becomes "1" or "0", so an item that is studied but not
        // downloadable gives a study flag of "1" and a download flag of "0".
        String studyFlag;
        String downloadFlag;
        for (ZTreeItem item : list){
            if (item.isStudyed()) {
                studyFlag = "1";
            } else {
                studyFlag = "0";
            }
            if (item.isDownloadable()) {
                downloadFlag = "1";
            } else {
                downloadFlag = "0";
            }
            // Top-level rows always get null as knowledge type, even when the item has one. The
            // level int becomes text, so level 1 gives "1". getId, getpId and getType are
            // converted with toString, so a null in any of them throws here.
            mDatas1.add(new FileBean1(item.getId().toString(),item.getpId().toString(),item.getName(),null,item.getType().toString(),String.valueOf(item.getLevel()),studyFlag,downloadFlag));
            if (item.getChildrenList()!=null){
                for (ZTreeItem item1 : item.getChildrenList()){
                    String studyFlag1;
                    if (item1.isStudyed()) {
                        studyFlag1 = "1";
                    } else {
                        studyFlag1 = "0";
                    }
                    String downloadFlag1;
                    if (item1.isDownloadable()) {
                        downloadFlag1 = "1";
                    } else {
                        downloadFlag1 = "0";
                    }
                    // Nested rows pass the knowledge type as text when it is present and null
                    // otherwise; the click handler below decides from this value.
                    if (item1.getKnowledgeType()!=null){
                        mDatas1.add(new FileBean1(item1.getId().toString(), item1.getpId().toString(), item1.getName(), item1.getKnowledgeType().toString(), item1.getType().toString(), String.valueOf(item1.getLevel()), studyFlag1, downloadFlag1));
                    }else{
                        mDatas1.add(new FileBean1(item1.getId().toString(), item1.getpId().toString(), item1.getName(), null, item1.getType().toString(), String.valueOf(item1.getLevel()), studyFlag1, downloadFlag1));
                    }
                    if (item1.getChildrenList()!=null){
                        for (ZTreeItem item2 : item1.getChildrenList()){
                            String studyFlag2;
                            if (item2.isStudyed()) {
                                studyFlag2 = "1";
                            } else {
                                studyFlag2 = "0";
                            }
                            String downloadFlag2;
                            if (item2.isDownloadable()) {
                                downloadFlag2 = "1";
                            } else {
                                downloadFlag2 = "0";
                            }
                            if (item2.getKnowledgeType()!=null){
                                mDatas1.add(new FileBean1(item2.getId().toString(), item2.getpId().toString(), item2.getName(), item2.getKnowledgeType().toString(), item2.getType().toString(), String.valueOf(item2.getLevel()), studyFlag2, downloadFlag2));
                            }else{
                                mDatas1.add(new FileBean1(item2.getId().toString(), item2.getpId().toString(), item2.getName(), null, item2.getType().toString(), String.valueOf(item2.getLevel()), studyFlag2, downloadFlag2));
                            }
                            // Fourth and last level read here; the childrenList of these items is
                            // never visited.
                            if (item2.getChildrenList()!=null){
                                for (ZTreeItem item3 : item2.getChildrenList()){
                                    String studyFlag3;
                                    if (item3.isStudyed()) {
                                        studyFlag3 = "1";
                                    } else {
                                        studyFlag3 = "0";
                                    }
                                    String downloadFlag3;
                                    if (item3.isDownloadable()) {
                                        downloadFlag3 = "1";
                                    } else {
                                        downloadFlag3 = "0";
                                    }
                                    if (item3.getKnowledgeType()!=null){
                                        mDatas1.add(new FileBean1(item3.getId().toString(), item3.getpId().toString(), item3.getName(), item3.getKnowledgeType().toString(), item3.getType().toString(), String.valueOf(item3.getLevel()), studyFlag3, downloadFlag3));
                                    }else{
                                        mDatas1.add(new FileBean1(item3.getId().toString(), item3.getpId().toString(), item3.getName(), null, item3.getType().toString(), String.valueOf(item3.getLevel()), studyFlag3, downloadFlag3));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        try {
            // A new adapter is built from the full mDatas1 on every load and replaces the old one
            // on the list view.
            mAdapter = new KnowledgeTreeAdapter<>(mTree, this, mDatas1, 0,this);
            mTree.setAdapter(mAdapter);
            mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                                                    @Override
                                                    public void onClick(Node node, int position) {
                                                        // Logs each tapped node's name, id and type under
                                                        // the "tad" tag.
                                                        Log.d("tad", "onClick: "+node.getName()+"\t"+node.getId()+"\t"+node.getType());
                                                        // A node opens only if its type is "2" or it has a
                                                        // knowledge type. A missing knowledge type and types
                                                        // "9", "1" and "2" show a toast saying the client
                                                        // cannot open that type yet. Every other knowledge
                                                        // type opens the video player.
                                                        if (node.getType().equals("2")||node.getKnowledgeType()!=null){
                                                            if (node.getKnowledgeType() == null || "9".equals(node.getKnowledgeType())) {
                                                                CommonToast.commonToast(MyStudydDetailActivity.this, "客户端暂时无法访问该类型");
                                                            } else if ("1".equals(node.getKnowledgeType())) {
                                                                CommonToast.commonToast(MyStudydDetailActivity.this, "客户端暂时无法访问该类型");
                                                            } else if ("2".equals(node.getKnowledgeType())) {
                                                                CommonToast.commonToast(MyStudydDetailActivity.this, "客户端暂时无法访问该类型");
                                                            }else { //跳转视频页面
                                                                // The class id is stored on the node before it goes
                                                                // to the player, which receives both the node and
                                                                // the class model.
                                                                node.setGradeId(model.getId());
                                                                TinyWindowPlayActivity.enterIn(MyStudydDetailActivity.this,node,model);
                                                            }
                                                        }
                                                    }
                                                }


            );
        } catch (IllegalAccessException e) {
            // If the adapter constructor throws, only the stack trace is printed. The list view
            // then stays visible with its earlier adapter, or with none on the first load.
            e.printStackTrace();
        }
    }


}
