/*
 * Shows students' requests to join a class and lets the teacher approve or ignore them, one row at
 * a time or all checked rows at once. initList fetches up to 1000 entries into list_all. list
 * holds the rows on screen: all of them, or those whose student name contains the search text.
 * check_list holds one checkbox flag for each shown row, at the same index. Approving sends state
 * 1 and ignoring sends state 5, with the ids, to the joinClassAudit endpoint. Rows are dropped
 * from list, check_list and list_all only after the server reports success.
 */
package com.code.education.business.mine.myAudit;

import android.content.Context;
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.code.education.R;
import com.code.education.business.bean.AuditListResult;
import com.code.education.business.bean.ConnResult;
import com.code.education.business.bean.TeachingClassStudentVO;
import com.code.education.business.mine.adapter.AuditAdapter;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MyAuditActivity extends BaseActivity {
    @InjectView(id = R.id.recyclerView)
    private RecyclerView recyclerView;
    @InjectView(id = R.id.btn_back)
    private ImageButton btn_back;
    @InjectView(id = R.id.choose_all)
    private LinearLayout choose_all;
    @InjectView(id = R.id.pass_all)
    private LinearLayout pass_all;
    @InjectView(id = R.id.cancel_all)
    private LinearLayout ignore_all;
    @InjectView(id = R.id.search_delete)
    private RelativeLayout search_delete;
    @InjectView(id = R.id.cover)
    private LinearLayout cover;
    @InjectView(id = R.id.search_text)
    private EditText search_text;

    @InjectView(id = R.id.btn_add)
    private LinearLayout btn_invite;
    @InjectView(id = R.id.btn_choose_all)
    private RadioButton btn_choose_all;
    /**
     * Built once in initData over list and check_list; each change to those lists is followed by a
     * notify call on this adapter.
     */
    private AuditAdapter adapter;
    InputMethodManager inputMethodManager;
    /**
     * One flag per row of list at the same index; every method that resizes list resizes this too,
     * so index i always describes list.get(i).
     */
    private List<Boolean> check_list;
    /**
     * Mirrors the header select-all button; chooseAll toggles it, and any row checkbox tap resets
     * it to false.
     */
    private boolean is_choose_all;
    /**
     * list_all is the full loaded set and list is the filtered view of it that the adapter shows.
     */
    private List<TeachingClassStudentVO> list,list_all;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = getActivity();
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_my_audit);
    }

    @Override
    protected void setOnClickListener() {
        choose_all.setOnClickListener(this);
        pass_all.setOnClickListener(this);
        ignore_all.setOnClickListener(this);
        cover.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        search_delete.setOnClickListener(this);
        btn_invite.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        // Only the seven views registered in setOnClickListener reach here; btn_choose_all itself
        // has no listener, and its row choose_all drives it.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // initList makes cover visible only when nothing was loaded, so tapping it retries the
            // load into an empty list_all.
            case R.id.cover:
                initList();
                break;
            case R.id.choose_all:
                chooseAll();
                break;
            case R.id.pass_all:
                pass_aLL();
                break;
            case R.id.cancel_all:
                ignore_all();
                break;
            case R.id.search_delete:
                // Clearing the text only hides this button through the text watcher; the list
                // stays filtered until the next Enter runs doSearch.
                search_text.setText("");
                break;
            case R.id.btn_add:
                this.openActivity(MyInviteIntoClassActivity.class);
                break;
        }
    }

    @Override
    protected void reload() {

    }

    @Override
    protected void initView() {
        showTopTitle("进班审核");
        // initData must come before initList, because the load callback fills the lists and calls
        // the adapter that initData creates.
        initData();
        initSearch();
        initInvite();
        initList();
    }

    public void initInvite(){

    }

    public void initData() {
        list = new ArrayList<>();
        list_all = new ArrayList<>();
        check_list = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            check_list.add(false);
        }
        is_choose_all = false;
        adapter = new AuditAdapter(mContext, (ArrayList) list, (ArrayList) check_list);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter.setCallback(new AuditAdapter.Callback() {
            @Override
            public void onClickChoose(View v, int pos) {
                is_choose_all = false;
                btn_choose_all.setChecked(is_choose_all);
            }

            @Override
            public void onClickPass(View v, int pos) {
                // Single-row actions go through update, which removes the row only after the
                // server accepts the new state.
                update(pos,1);
            }

            @Override
            public void onClickIgnore(View v, int pos) {
                update(pos,5);
            }

        });
    }

    /**
     * Toggles select-all and writes the new value into every flag, so the header acts as "check
     * all" or "uncheck all" in turn.
     */
    public void chooseAll() {
        is_choose_all = !is_choose_all;
        btn_choose_all.setChecked(is_choose_all);
        for (int i = 0; i < check_list.size(); i++) {
            check_list.set(i, is_choose_all);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Joins the ids of checked rows, last row first, each followed by a comma; with rows of id 7
     * at index 0 and 3 at index 2 checked, ids is "3,7,".
     */
    public void pass_aLL() {
        String strIds  = "";
        for (int i = check_list.size() - 1; i >= 0; i--) {
            if (check_list.get(i)) {
                strIds = strIds+list.get(i).getId()+",";
            }
        }
        updateAll(strIds,1);
    }

    /**
     * Walks from the end so that removing row i does not shift the lower indices still to be
     * visited; a forward loop would skip or misremove rows.
     */
    public void passAll(){
        for (int i = check_list.size() - 1; i >= 0; i--) {
            if (check_list.get(i)) {
                passAudit(i);
            }
        }
    }

    /**
     * Same id string as pass_aLL, but sent with state 5, so ignoreAll removes the rows on success.
     */
    public void ignore_all() {
        String strIds  = "";
        for (int i = check_list.size() - 1; i >= 0; i--) {
            if (check_list.get(i)) {
                strIds = strIds+list.get(i).getId()+",";
            }
        }
        updateAll(strIds,5);
    }

    public void ignoreAll() {
        for (int i = check_list.size() - 1; i >= 0; i--) {
            if (check_list.get(i)) {
                ignoreAudit(i);
            }
        }
    }

    /**
     * list and check_list must drop the same index together to stay in step; list_all drops the
     * same row, so a later search no longer finds it.
     */
    public void passAudit(int pos) {
        // list.remove(int) returns the removed row, and list_all.remove(Object) then drops the
        // first entry equal to it.
        list_all.remove(list.remove(pos));
        check_list.remove(pos);
        adapter.notifyItemRemoved(pos);
        // Rebinds the rows that moved up so they show their new positions; removing pos 1 from
        // five rows leaves four, so rows 1 to 3 (count 3) are refreshed.
        adapter.notifyItemRangeChanged(pos, list.size()-pos);
    }

    /**
     * Identical steps to passAudit; the two differ only in which server state their caller sent.
     */
    public void ignoreAudit(int pos) {
        list_all.remove(list.remove(pos));
        check_list.remove(pos);
        adapter.notifyItemRemoved(pos);
        adapter.notifyItemRangeChanged(pos, list.size()-pos);
    }

    public void initSearch() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        search_text.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Action 0 is KeyEvent.ACTION_DOWN, so one Enter press runs the search once, not
                // again on key up.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == 0)) {
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(
                                search_text.getApplicationWindowToken(), 0); //收起键盘
                    }
                    doSearch();
                }
                // Returning false leaves the key event unconsumed, so the EditText still gets it.
                return false;
            }
        });
        search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("tag", "on text change " + s);
                // Shows the clear button only while there is text to clear.
                if (s.length() > 0) {
                    search_delete.setVisibility(View.VISIBLE);
                } else {
                    search_delete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Rebuilds list from list_all on each search, so rows removed earlier stay gone and a new
     * search never widens past the loaded set.
     */
    public void doSearch() {
        list.clear();
        String key = search_text.getText().toString();
        // Empty text restores every loaded row, undoing any earlier filter.
        if (search_text.getText() == null || search_text.getText().toString().equals("")) {
            list.addAll(list_all);
        }else {
            for (TeachingClassStudentVO teachingClassStudentVO : list_all) {
                // String.contains is a case-sensitive substring match on the student name.
                if (teachingClassStudentVO.getStudentName().contains(key)) {
                    list.add(teachingClassStudentVO);
                }
            }
        }
        // keep the check states in step with the filtered list
        check_list.clear();
        for (int i = 0; i < list.size(); i++) {
            check_list.add(false);
        }
        adapter.notifyDataSetChanged();
    }

    public void initList(){
        showProgress();
        Map<String,String> params = new HashMap();
        // The token is sent both as a query parameter and as a header; page 1 with limit 1000
        // loads everything in one request.
        params.put("token", WorkApplication.getmSpUtil().getToken());
        params.put("page", "1");
        params.put("limit", "1000");

        OkHttpUtils.get()
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .url(BaseUrl.getUrl("/teacherCenter/stuList"))
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call request, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        AuditListResult res = new AuditListResult();
                        try {
                            // If parsing throws, res stays the freshly built object, and the
                            // branch below depends on that object's default isSuccess().
                            res = ObjectMapperFactory.getInstance().readValue(response, AuditListResult.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (res.isSuccess() && res.getObj() != null) {
                            // Appends to list_all, then copies it into list and gives each row an
                            // unchecked flag.
                            list_all.addAll(res.getObj().getList());
                            list.clear();
                            list.addAll(list_all);
                            check_list.clear();
                            for (int i = 0; i < list.size(); i++) {
                                check_list.add(false);
                            }
                            Log.d("classify list:", "" + list_all);
                            // With nothing loaded, the cover is shown; tapping it reloads.
                            if (list_all == null || list_all.size() == 0) {
                                cover.setVisibility(View.VISIBLE);
                            } else {
                                adapter.notifyDataSetChanged();
                                cover.setVisibility(View.GONE);
                            }
                        } else {
                            CommonToast.commonToast(getActivity(), "加载失败");
                        }
                        // The progress indicator is cleared on success and failure alike;
                        // onErrorCall clears it for transport errors.
                        cancelProgress();
                    }
                });
    }

    /**
     * Posts a comma-joined id list with state 1 or 5. On success, passAll or ignoreAll removes the
     * rows checked at the time the response arrives.
     */
    public void updateAll(String ids,final int state){
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("ids",ids);
        params.put("state",String.valueOf(state));
        OkHttpUtils.post()
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .url(BaseUrl.getUrl("/myTeachingPaperAndExamination/joinClassAudit"))
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call request, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        ConnResult res = new ConnResult();
                        try {
                            res = ObjectMapperFactory.getInstance().readValue(response, ConnResult.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only states 1 and 5 change the local lists; any other state leaves the
                        // rows in place.
                        if (res.isSuccess()) {
                            if(state == 1){
                                passAll();
                            }
                            if(state == 5){
                                ignoreAll();
                            }
                        } else {
                            CommonToast.commonToast(getActivity(), "操作失败");
                        }
                        cancelProgress();
                    }
                });
    }

    /**
     * The row's id is read now, but pos is reused when the response arrives. It names the same row
     * only if list has not been refiltered or shortened in between.
     */
    public void update(int position,final int state){
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("ids",String.valueOf(list.get(position).getId()));
        params.put("state",String.valueOf(state));
        final int pos = position;
        OkHttpUtils.post()
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .url(BaseUrl.getUrl("/myTeachingPaperAndExamination/joinClassAudit"))
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call request, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        ConnResult res = new ConnResult();
                        try {
                            res = ObjectMapperFactory.getInstance().readValue(response, ConnResult.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // On success, only the single row at pos is removed from list, check_list
                        // and list_all; on failure nothing changes and a toast is shown.
                        if (res.isSuccess()) {
                            if(state == 1){
                                passAudit(pos);
                            }
                            if(state == 5){
                                ignoreAudit(pos);
                            }
                        } else {
                            CommonToast.commonToast(getActivity(), "操作失败");
                        }
                        cancelProgress();
                    }
                });
    }

}
