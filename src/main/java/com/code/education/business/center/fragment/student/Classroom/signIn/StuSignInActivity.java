/*
 * Shows the student's sign-in tasks for one class as a paged pull-to-refresh list and opens the
 * matching sign-in screen for a tapped task. The class id comes from the "model" or "info" extra,
 * and isTeacher is sent from the stored user type. getMySignInList fetches page start_page,
 * appends the results, removes tasks whose state is 1, and toggles between the list and the empty
 * view. Pull-down resets to page 1 through reload, while pull-up fetches the next page.
 */
package com.code.education.business.center.fragment.student.Classroom.signIn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.code.education.R;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.LanclassInfoVO;
import com.code.education.business.bean.LanclassSignTaskVO;
import com.code.education.business.bean.StuSignInListResult;
import com.code.education.business.center.fragment.student.Classroom.adapter.StuSignInAdapter;
import com.code.education.frame.RequestDemo;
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
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class StuSignInActivity extends BaseActivity{
    //签到任务列表
    @InjectView(id = R.id.listView_sign)
    private PullToRefreshListView listView_sign;
    //存储老师发布的签到任务信息
    private List<LanclassSignTaskVO> list=new ArrayList<>();
    private StuSignInAdapter adapter;
    private int limit=10;
    /**
     * Next page to request; it is reset to 1 by reload and advanced after every successful
     * response, even one with no rows.
     */
    private int start_page=1;
    @InjectView(id = R.id.layout_nodata)
    private LinearLayout layout_nodata;
    private Context context;
    private LanclassInfoVO lanclassInfo;
    private LanclassInfo info;
    /**
     * Sent as the string "true" or "false"; it becomes false for any user type other than 1.
     */
    private boolean isTeacher=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_stu);
        CommonStyle.fullScreen(getActivity());
        context=getActivity();
    }

    @Override
    protected void initView() {
        lanclassInfo=(LanclassInfoVO) getIntent().getSerializableExtra("model");
        info=(LanclassInfo)getIntent().getSerializableExtra("info");
        showTopBack();
        showTopTitle("签到");
        if(WorkApplication.getmSpUtil().getModel().getUserType().byteValue()!=1){
            isTeacher=false;
        }
        setSignAdapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSingleClick(View v) {

    }

    @Override
    protected void setOnClickListener() {

    }

    @Override
    protected void reload() {
        // Page 1 makes the response handler clear the list before appending, so a pull-down
        // replaces the list instead of extending it.
        start_page=1;
        getMySignInList();
    }

    private void getMySignInList() {
        showProgress();
        Map<String,String> map=new HashMap<>();
        map.put("token",WorkApplication.getmSpUtil().getToken());
        map.put("page",String.valueOf(start_page));
        if(lanclassInfo!=null) {
            map.put("lanclassId", String.valueOf(lanclassInfo.getId()));
        }else{
            map.put("lanclassId", String.valueOf(info.getId()));
        }
        map.put("isTeacher",String.valueOf(isTeacher));
        OkHttpUtils.get().url(BaseUrl.getUrl("/lanclass/signStudent/querySignList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(map)
                .build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
                listView_sign.onRefreshComplete();
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                StuSignInListResult commonResult = new StuSignInListResult();
                try {
                    commonResult = ObjectMapperFactory.getInstance().readValue(response, StuSignInListResult.class);
                    RequestDemo.checkTokenFilure(getActivity(), commonResult.getResultCode());
                    if (commonResult.isSuccess()) {
                        // Only the first page clears; later pages append to what is already shown.
                        if (list != null && start_page == 1) {
                            list.clear();
                        }
                        start_page++;

                        if (commonResult.getObj() != null && commonResult.getObj().getList().size() != 0) {
                            list.addAll(commonResult.getObj().getList());
                            adapter.notifyDataSetChanged();
                            listView_sign.onRefreshComplete();
                            // Whether the server has another page decides if pull-up loading stays
                            // enabled.
                            boolean isLoadMore = commonResult.getObj().isHasNextPage();
                            try {
                                MyPullToRefreshListView.loadMore(listView_sign, isLoadMore);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Drops tasks in state 1 after appending; the i-- re-checks the index
                            // an element just shifted into, so for states [1,1,2] both 1s are
                            // removed and [2] remains.
                            for(int i=0;i<list.size();i++){
                                if(list.get(i).getState()!=null && list.get(i).getState()==1){
                                    list.remove(list.get(i));
                                    i--;
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // The empty view follows the list after filtering, so a page made up
                            // only of state-1 tasks can show "no data".
                            if(list.size()>0){
                                layout_nodata.setVisibility(View.GONE);
                                listView_sign.setVisibility(View.VISIBLE);
                            }else{
                                layout_nodata.setVisibility(View.VISIBLE);
                                listView_sign.setVisibility(View.GONE);
                            }
                        } else {
                            // An empty page leaves earlier rows in place and shows the empty view
                            // only when nothing is listed.
                            adapter.notifyDataSetChanged();
                            listView_sign.onRefreshComplete();
                            if (list.isEmpty()) {
                                layout_nodata.setVisibility(View.VISIBLE);
                                listView_sign.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        // A server failure shows its message and switches to the empty view, even
                        // if earlier pages are in the list.
                        listView_sign.onRefreshComplete();
                        CommonToast.commonToast(getActivity(), commonResult.getMsg());
                        layout_nodata.setVisibility(View.VISIBLE);
                        listView_sign.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cancelProgress();
            }
        });
    }
    public void setSignAdapter() {
        adapter = new StuSignInAdapter(getActivity(), list);
        listView_sign.setAdapter(adapter);
        // BOTH enables pull-down (reload from page 1) and pull-up (next page).
        listView_sign.setMode(PullToRefreshBase.Mode.BOTH);
        listView_sign.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMySignInList();
            }
        });
        // Loads the first page; the item click callback is attached to the adapter right after.
        getMySignInList();
        adapter.setCallBack(new StuSignInAdapter.CallBack() {
            @Override
            public void onClick(View v, int position) {
                // Only state 2 opens a sign-in screen; any other non-null state shows "sign-in has
                // ended", and a null state does nothing.
                if(list.get(position).getState()!=null) {
                    if (list.get(position).getState() == 2) {
                        // signType 1 opens StuClickSignInActivity and any other type opens the
                        // pattern sign-in screen, both with request code 9001 and the task passed
                        // as "model".
                        if(list.get(position).getSignType()==1){
                            Intent studentSignInIntent = new Intent(StuSignInActivity.this, StuClickSignInActivity.class);
                            studentSignInIntent.putExtra("model", (Serializable) list.get(position));
                            startActivityForResult(studentSignInIntent, 9001);
                        }else{
                            Intent studentSignInIntent = new Intent(StuSignInActivity.this, StuReleaseDrawSignInActivity.class);
                            studentSignInIntent.putExtra("model", (Serializable) list.get(position));
                            startActivityForResult(studentSignInIntent, 9001);
                        }

                    } else {
                        CommonToast.commonToast(StuSignInActivity.this, "签到已结束");
                    }
                }
            }
        });
    }
}
