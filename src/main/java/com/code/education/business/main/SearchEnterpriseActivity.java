/*
 * Lets the user pick a school or unit for their profile and returns that choice to the caller. The
 * full list is fetched once from the server and filtered locally as the user types. initView reads
 * the UserInfoVO from the info extra and calls initDate, whose response fills list_all and then
 * calls initData to build the adapter over a working copy, list. doSearch rebuilds list from
 * list_all on every text change using a substring match. Tapping an entry, or for user type 3
 * submitting a new name through btn_search, writes the enterprise id and name into userInfo, puts
 * it into the launching intent and finishes with RESULT_OK.
 */
package com.code.education.business.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.code.education.R;
import com.code.education.business.bean.SystemEnterprise;
import com.code.education.business.bean.SystemEnterpriseResult;
import com.code.education.business.bean.SystemEnterpriseResultForRegister;
import com.code.education.business.bean.UserInfoVO;
import com.code.education.business.main.adapter.EnterpriseListAdapter;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 功  能：搜索学校
 */
public class SearchEnterpriseActivity extends BaseActivity {
    private Context mContext;
    /**返回按钮*/
    @InjectView(id = R.id.btn_back)
    private ImageButton btn_back;
    /**搜索*/
    @InjectView(id = R.id.search_text)
    private EditText search_text;
    /**清空搜索文本*/
    @InjectView(id = R.id.search_delete)
    private RelativeLayout search_delete;
    /**空页面*/
    @InjectView(id = R.id.cover)
    private LinearLayout cover;
    /**学校列表**/
    @InjectView(id = R.id.recyclerView)
    private RecyclerView recyclerView;
    /**
     * Filtered entries shown by the adapter. initData replaces this list, and doSearch then clears
     * and refills that same list in place before notifying the adapter.
     */
    List<SystemEnterprise> list = new ArrayList<>();
    /**
     * Every enterprise from the server, filled once by initDate. It is the source for filtering
     * and the set that submit checks for duplicates.
     */
    List<SystemEnterprise> list_all = new ArrayList<>();
    private EnterpriseListAdapter adapter;
    //获取软键盘
    InputMethodManager inputMethodManager;
    /**
     * Profile passed in under the info extra, updated with the chosen enterprise and sent back as
     * the result.
     */
    private UserInfoVO userInfo;
    /**
     * The activity's own launching intent, assigned in initData and reused as the result intent,
     * so item taps and submit rely on initData having run.
     */
    Intent intent;
    /**
     * Holds the enterprise object returned by a successful submit.
     */
    private SystemEnterprise enterprise;
    /**确定**/
    @InjectView(id = R.id.btn_search)
    private LinearLayout btn_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = getActivity();
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_search_enterprise);

    }

    @Override
    protected void setOnClickListener() {
        cover.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        search_delete.setOnClickListener(this);
        btn_search.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                //返回
                finish();
                break;
            case R.id.search_delete:
                //清空文本
                search_text.setText("");
                break;
            case R.id.btn_search:
                //提交保存学校
                submit();
                break;
        }
    }

    @Override
    protected void initView() {
        showTopBack();
        userInfo = (UserInfoVO) getIntent().getSerializableExtra("info");
        initDate();
        initSearch();
    }

    protected void reload() {

    }
    /**
     * Sends no parameters. initData runs only when the request succeeds and returns a non-empty
     * list, so until then adapter and intent stay unset and doSearch returns early.
     */
    public void initDate() {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        OkHttpUtils.post().url(BaseUrl.getUrlLogin("/app/enterpriseList"))
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(),e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SystemEnterpriseResult result = new SystemEnterpriseResult();
                        try{
                            // On a parse failure the error is shown and the default result
                            // constructed above is what isSuccess is then checked on.
                            result = ObjectMapperFactory.getInstance().readValue(response,SystemEnterpriseResult.class);
                        }catch (Exception e){
                            e.printStackTrace();
                            CommonToast.commonToast(getActivity(),e.getMessage());
                        }
                        if (result.isSuccess()){
                            if (result.getObj()!=null){
                                list_all.addAll(result.getObj());
                                if(list_all!=null&&list_all.size()!=0){
                                    initData();
                                }else{
                                    // Shows a toast saying there is no information, and initData
                                    // is not run.
                                    CommonToast.commonToast(getActivity(),"暂无信息");
                                }
                            }
                        }
                        cancelProgress();
                    }
                });
    }

    //提交保存学校
    public void submit(){
        // The duplicate check is an exact, case-sensitive match of the typed text against every
        // name, so a name differing only in letter case is not blocked.
        for (int i=0;i<list_all.size();i++){
            if (search_text.getText().toString().equals(list_all.get(i).getName())){
                CommonToast.commonToast(mContext,"该学校/单位已存在");
                return;
            }
        }
        // An empty name is not sent.
        if (search_text==null||search_text.getText().toString().equals("")){
            return;
        }
        showProgress();
        Map<String,String> map = new HashMap<>();
        map.put("name",search_text.getText().toString());
        // The name is sent as a query parameter, and the response carries the newly saved
        // enterprise.
        OkHttpUtils.get().url(BaseUrl.getUrl("/app/classify/saveSystemEnterprise"))
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(),e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        SystemEnterpriseResultForRegister result = new SystemEnterpriseResultForRegister();
                        try{
                            result = ObjectMapperFactory.getInstance().readValue(response,SystemEnterpriseResultForRegister.class);
                        }catch (Exception e){
                            e.printStackTrace();
                            CommonToast.commonToast(mContext,e.getMessage());
                            // Progress is cancelled here and the method returns, since nothing
                            // after this point can use an unparsed result.
                            cancelProgress();
                            return;
                        }
                        if (result.isSuccess()){
                            if (result.getObj()!=null){
                                CommonToast.commonToast(mContext,result.getMsg());
                                enterprise = result.getObj();
                                // The id comes from the server's object, but the name is taken
                                // from the search box as typed.
                                userInfo.setEnterpriseId(result.getObj().getId());
                                userInfo.setEnterpriseName(search_text.getText().toString());
                                intent.putExtra("info",userInfo);
                                setResult(RESULT_OK,intent);
                                finish();
                            }
                        }else {
                            // On failure the server's message is shown and the activity stays open
                            // so the name can be changed.
                            CommonToast.commonToast(mContext,result.getMsg());
                        }
                        cancelProgress();
                    }
                });
    }

    /*
     * 获取list内容
     * */
    public void initData(){
        // Assigned here because both the item callback and submit put their result into this
        // intent.
        intent = getIntent();
        list = new ArrayList<>();
        list.addAll(list_all);
        // Only user type 3 may add a new entry, so the confirm button is hidden for every other
        // type.
        if (userInfo.getUserType()!=3){
            btn_search.setVisibility(View.GONE);
        }else{
            btn_search.setVisibility(View.VISIBLE);
        }
        if(list.size() == 0){
            cover.setVisibility(View.VISIBLE);
        }else{
            cover.setVisibility(View.GONE);
        }
        // The cast holds because list was just created as an ArrayList.
        adapter = new EnterpriseListAdapter(mContext,(ArrayList<SystemEnterprise>) list);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter.setCallback(new EnterpriseListAdapter.Callback() {
            @Override
            public void onClick(View v, int p) {
                // p is a position in the filtered list, so the choice matches what is on screen.
                userInfo.setEnterpriseId(list.get(p).getId());
                userInfo.setEnterpriseName(list.get(p).getName());
                intent.putExtra("info",userInfo);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        // Filters over the copy just made. With an empty box this simply copies list_all into list
        // again.
        doSearch();
    }

    /**
     * 功能：设置搜索
     */
    public void initSearch(){
        //获取系统的键盘
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        search_text.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏输入法
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(
                                search_text.getApplicationWindowToken(), 0);
                    }
                    //开始搜索
                    doSearch();
                }
                // Returning false leaves the Enter key to the EditText's own handling after the
                // search.
                return false;
            }
        });

        search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                Log.d("tag","on text change "+arg0);
                if(arg0.length()>0){
                    search_delete.setVisibility(View.VISIBLE);
                }else{
                    search_delete.setVisibility(View.GONE);
                }
                // Filters on every keystroke, including the setText("") from the clear button,
                // which brings back the full list.
                doSearch();
            }
            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }

    /**
     * Filters list_all into list by a case-sensitive substring match on the name. With entries
     * City College, City School and Town College, typing College keeps the first and third, typing
     * college keeps none and shows the cover, and an empty box shows all three.
     */
    public void doSearch(){
        // Text typed before the list has loaded is applied when it comes (initData).
        if (adapter == null) {
            return;
        }
        // Clears in place so the adapter's callback and display keep working on the same list
        // object.
        list.clear();
        String searchText = search_text.getText().toString();
        if (search_text.getText()!=null&&!search_text.getText().toString().equals("")){
            for (SystemEnterprise sub : list_all){
                if (sub.getName().contains(searchText)){
                    list.add(sub);
                }
            }
        }else{
            list.addAll(list_all);
        }
        adapter.notifyDataSetChanged();
        // The cover shows whenever the filter leaves nothing, and it is hidden again as soon as a
        // match appears.
        if(list.size()==0){
            cover.setVisibility(View.VISIBLE);
        }else {
            cover.setVisibility(View.GONE);
        }
    }
}
