/*
 * Shows the students waiting for approval to join one teaching class and lets the teacher approve
 * them one at a time or in bulk. The class arrives through the intent. upData fetches pages of
 * candidates, filtered by the search box, into list, and check_list holds one selection flag per
 * row at the same index. Approvals are posted to the join-class audit endpoint, and approved rows
 * are removed locally through passAudit only after the server reports success. Both lists must
 * stay the same length and order, because every selection and removal works by index.
 */
package com.code.education.business.mine.myAudit;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.code.education.R;
import com.code.education.business.bean.ConnResult;
import com.code.education.business.bean.MyInviteListResult;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.bean.UserInfoVO;
import com.code.education.business.mine.adapter.MyInviteAdapter;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.freshlibrary.PullToRefreshBase;
import com.code.education.frame.freshlibrary.PullToRefreshRecyclerView;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.MyPullToRefreshListView;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MyInviteIntoClassActivity extends BaseActivity {

    InputMethodManager inputMethodManager;
    @InjectView(id = R.id.choose_all)
    private LinearLayout choose_all;
    @InjectView(id = R.id.btn_choose_all)
    private RadioButton btn_choose_all;
    @InjectView(id = R.id.pass_all)
    private LinearLayout pass_all;
    @InjectView(id = R.id.recyclerView)
    private PullToRefreshRecyclerView pull_recycler_view;
    private RecyclerView recyclerView;

    @InjectView(id = R.id.search_text)
    private EditText search_text;
    @InjectView(id = R.id.btn_back)
    private LinearLayout btn_back;
    @InjectView(id = R.id.search_delete)
    private RelativeLayout search_delete;
    @InjectView(id = R.id.cover)
    private LinearLayout cover;
    private MyInviteAdapter adapter;
    private List<UserInfoVO> list;
    /**
     * Selection flag for the row of list at the same index. upData rebuilds it all false after
     * every successful fetch, and passAudit removes entries in step with list.
     */
    private List<Boolean> check_list;
    /**
     * Whether the select-all button is on. Tapping any single row or completing a new fetch turns
     * it off.
     */
    private boolean is_choose_all;
    private Context mContext;
    /**
     * Next page to request, starting at 1. Each successful fetch increments it, and pull-down or a
     * new search sets it back to 1 so that the next response replaces the list instead of
     * appending to it.
     */
    private int pageIndex = 1;
    private int pageLimit = 10;
    private List<UserInfoVO> list_all;
    /**
     * Reused buffer for the comma-separated id string built by pass_aLL. It is cleared at the
     * start of every build.
     */
    StringBuilder sb = new StringBuilder();
    /**
     * Class being audited, read from the intent in initView. Its id is sent as classId with every
     * request, so it must be set before upData runs.
     */
    private TeachingClassVO model;

    public static void enterIn(Activity act, TeachingClassVO model) {
        Intent intent = new Intent(act, MyInviteIntoClassActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        // Opens the screen with request code 9001 and puts the class under the key "model", which
        // initView reads back.
        act.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = getActivity();
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_my_invite_into_class);
    }


    @Override
    protected void setOnClickListener() {
        choose_all.setOnClickListener(this);
        pass_all.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        search_delete.setOnClickListener(this);
        cover.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.choose_all:
                chooseAll();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.search_delete:
                search_text.setText("");
                break;
            case R.id.cover:
                // The cover is shown when the list is empty, so tapping it retries the fetch with
                // the current page number.
                upData();
                break;
            case R.id.pass_all:
                pass_aLL();
                break;
        }

    }

    @Override
    protected void initView() {
        // The inner RecyclerView is taken first because initList attaches the adapter and layout
        // manager to it. The model must be read before upData sends its id.
        recyclerView = pull_recycler_view.getRefreshableView();
        model = (TeachingClassVO) getIntent().getSerializableExtra("model");
        showTopTitle("邀请审核");
        initList();
        initSearch();
        upData();
    }

    public void initList() {
        list = new ArrayList<>();
        list_all = new ArrayList<>();
        check_list = new ArrayList<>();

        pull_recycler_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-down restarts at page 1 so that the response clears the list. Pull-up keeps
                // pageIndex, which already points one past the last page loaded.
                pageIndex = 1;
                upData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                upData();
            }
        });

        // list was just created, so this loop adds nothing here. check_list is filled by upData
        // once data arrives.
        for (int i = 0; i < list.size(); i++) {
            check_list.add(false);
        }
        is_choose_all = false;

        // The adapter receives these same list objects. The rest of the activity changes them in
        // place and then notifies the adapter; it never hands the adapter new lists.
        adapter = new MyInviteAdapter(mContext, (ArrayList<UserInfoVO>) list, (ArrayList<Boolean>) check_list);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(this);
        linearlayoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearlayoutmanager);

        adapter.setCallback(new MyInviteAdapter.Callback() {
            @Override
            public void onClickChoose(View view, int position) {
                // Tapping one row's checkbox turns the select-all button off. The row's own flag
                // is not changed here.
                is_choose_all = false;
                btn_choose_all.setChecked(is_choose_all);
            }

            @Override
            public void onClickPass(View view, int position) {
                update(position, 1);
            }


        });

        initData();
    }

    public void chooseAll() {
        // Toggles the flag and copies the new value into every entry, so select-all either checks
        // or clears every loaded row.
        is_choose_all = !is_choose_all;
        btn_choose_all.setChecked(is_choose_all);

        for (int i = 0; i < check_list.size(); i++) {
            check_list.set(i, is_choose_all);
        }
        adapter.notifyDataSetChanged();
    }

    public void pass_aLL() {
        sb.setLength(0);
        // Collects the ids of checked rows from the end backwards, each followed by a comma. With
        // rows 0 and 2 checked and ids 5 and 9, the string is "9,5,". With nothing checked, the
        // request is still sent with an empty string.
        for (int i = check_list.size() - 1; i >= 0; i--) {
            if (check_list.get(i)) {
                sb.append(list.get(i).getId().toString()).append(",");
            }
        }
        updateAll(sb.toString(), 1);
    }

    public void passAll() {
        // Walks backwards so that each removal only shifts rows already visited. With rows 1 and 3
        // checked, row 3 is removed first and row 1 is still at index 1. The flags read are those
        // checked when the bulk response arrives.
        for (int i = check_list.size() - 1; i >= 0; i--) {
            if (check_list.get(i)) {
                passAudit(i);
            }
        }
    }

    public void passAudit(int pos) {
        // Removes the same index from both parallel lists, then tells the adapter to animate the
        // removal and rebind every following row so their positions match again. With 5 rows and
        // pos 1, list.size() is 4 after the removal, so rows 1 to 3 are rebound.
        list.remove(pos);
        check_list.remove(pos);
        adapter.notifyItemRemoved(pos);
        adapter.notifyItemRangeChanged(pos, list.size() - pos);
    }

    public void initData() {

    }


    public void initSearch() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        search_text.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter triggers a search, so one key press searches
                // once.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //按下enter键后，取消软件盘输入，搜索数据
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(search_text.getApplicationWindowToken(), 0);
                    }
                    doSearch();
                }
                // Returning false leaves the key event to the EditText's default handling as well.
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
                // The clear button appears only while there is text. Clearing through that button
                // empties the field and hides the button again, but does not reload the list.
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

    public void doSearch() {
        // Empties the rows and flags and redraws before fetching so that old results don't stay
        // visible. It then resets to page 1 so the response replaces the list rather than
        // appending to it.
        list.clear();
        check_list.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        upData();
    }

    public void upData() {
        Map<String, String> params = new HashMap<String, String>();
        showProgress();
        // The current search text is always sent as key, as an empty string when nothing is typed.
        params.put("key", String.valueOf(search_text.getText()));
        params.put("page", String.valueOf(pageIndex));
        params.put("limit", String.valueOf(pageLimit));
        params.put("classId", model.getId().toString());

        OkHttpUtils.get()
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .url(BaseUrl.getUrl("/myTeachingPaperAndExamination/queryStudentList"))
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call arg0, Exception arg1, int arg2) {
                        CommonToast.commonToast(getActivity(), arg1.getMessage());
                        cancelProgress();
                        pull_recycler_view.onRefreshComplete();
                    }

                    @Override
                    public void onResponseCall(String response, int arg1) {
                        MyInviteListResult result = new MyInviteListResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, MyInviteListResult.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (result.isSuccess()) {
                            // On the first page the old rows are dropped; later pages are
                            // appended. pageIndex then advances, so after page 1 it is 2 for the
                            // next pull-up.
                            if (pageIndex == 1) {
                                list.clear();
                            }
                            pageIndex++;
                            list.addAll(result.getObj().getList());
                            // Flags are rebuilt all false to match the new list size, so loading
                            // another page clears any selections made on earlier pages. Select-all
                            // is turned off to match.
                            check_list.clear();
                            for (int i = 0; i < list.size(); i++) {
                                check_list.add(false);
                            }
                            is_choose_all = false;
                            btn_choose_all.setChecked(is_choose_all);
                            adapter.notifyDataSetChanged();
                            try {
                                // Passes whether the server reports a next page to the
                                // pull-to-refresh helper. A failure here is only logged, so the
                                // remaining steps still run.
                                MyPullToRefreshListView.loadMore(pull_recycler_view, result.getObj().isHasNextPage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        // The empty cover is updated after every response, whether or not it
                        // reports success. Progress and the refresh animation are ended on both
                        // the success and the error paths.
                        if (list.size() == 0) {
                            cover.setVisibility(View.VISIBLE);
                        } else {
                            cover.setVisibility(View.GONE);
                        }
                        cancelProgress();
                        pull_recycler_view.onRefreshComplete();
                    }
                });
    }

    /**
     * Audits all the given ids in one comma-separated request. state is captured so that the
     * response handler knows whether to remove rows.
     */
    public void updateAll(String ids, final int state) {
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("ids", ids);
        params.put("state", String.valueOf(state));
        params.put("classId", model.getId().toString());

        OkHttpUtils.post()
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .url(BaseUrl.getUrl("/myTeachingPaperAndExamination/joinClassAudit"))
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call arg0, Exception arg1, int arg2) {
                        CommonToast.commonToast(getActivity(), arg1.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int arg1) {
                        ConnResult result = new ConnResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, ConnResult.class);
                            // The server's message is shown right after parsing. If parsing
                            // throws, this toast is skipped.
                            CommonToast.commonToast(mContext, result.getMsg());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only a successful state-1 response removes rows locally, using the flags
                        // checked when the response arrives. Otherwise a fixed failure toast is
                        // shown, but only when the server gave no message of its own.
                        if (result.isSuccess() && state == 1) {
                            passAll();
                        } else if (result.getMsg() == null) {
                            CommonToast.commonToast(mContext, "审核失败");
                        }
                        cancelProgress();
                    }
                });
    }

    /**
     * Sends the audit for the single row at position. The id is read now, but the same position is
     * removed when the success response arrives, so the code relies on the rows not shifting in
     * between.
     */
    public void update(final int position, final int state) {
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("ids", String.valueOf(list.get(position).getId()));
        params.put("state", String.valueOf(state));
        params.put("classId", model.getId().toString());

        OkHttpUtils.post()
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .url(BaseUrl.getUrl("/myTeachingPaperAndExamination/joinClassAudit"))
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call arg0, Exception arg1, int arg2) {
                        CommonToast.commonToast(getActivity(), arg1.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int arg1) {
                        ConnResult result = new ConnResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, ConnResult.class);
                            CommonToast.commonToast(mContext, result.getMsg());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // As in updateAll, a successful state-1 response removes the row locally,
                        // and a missing server message falls back to the fixed failure toast.
                        if (result.isSuccess() && state == 1) {
                            passAudit(position);
                        } else if (result.getMsg() == null) {
                            CommonToast.commonToast(mContext, "审核失败");
                        }
                        cancelProgress();
                    }
                });
    }


    @Override
    protected void reload() {

    }


}
