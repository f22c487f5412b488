/*
 * Shows the pending join-class requests for one teaching class and lets the user approve or reject
 * them one at a time or for every checked row. initView sets the class model, then initData builds
 * the empty lists and adapter, and only then does initList fetch rows from the server. The adapter
 * reads list and check_list, which must stay the same length and index-aligned. update sends the
 * decision to the server, and only on success does it remove the affected rows locally through
 * passAll/ignoreAll or passAudit/ignoreAudit.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.code.education.R;
import com.code.education.business.bean.AuditListResult;
import com.code.education.business.bean.ConnResult;
import com.code.education.business.bean.TeachingClassStudentVO;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.business.mine.adapter.AuditAdapter;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MyCourseAuditActivity extends BaseActivity {

    @InjectView(id = R.id.recyclerView)
    private RecyclerView recyclerView;


    @InjectView(id = R.id.choose_all)
    private LinearLayout choose_all;

    @InjectView(id = R.id.pass_all)
    private LinearLayout pass_all;

    @InjectView(id = R.id.cancel_all)
    private LinearLayout ignore_all;

    @InjectView(id = R.id.cover)
    private LinearLayout cover;


    @InjectView(id = R.id.search_text)
    private EditText search_text;

    @InjectView(id = R.id.search_delete)
    private RelativeLayout search_delete;

    /**
     * Read from the "id" intent extra in initInvite, with 1 as the default when that extra is
     * absent.
     */
    private long id;

    private Context mContext;

    private AuditAdapter adapter;

    /**
     * Mirrors btn_choose_all; chooseAll flips it and a row's choose callback resets it to false.
     */
    private boolean is_choose_all;

    /**
     * Rows shown by the adapter; rebuilt from list_all after each fetch and shrunk in place when
     * requests are handled.
     */
    private List<TeachingClassStudentVO> list;

    /**
     * Full row set from the latest successful fetch; it is not shrunk when rows are approved or
     * rejected.
     */
    private List<TeachingClassStudentVO> list_all;

    /**
     * One flag per entry of list at the same index; every removal from list must remove the same
     * index here.
     */
    private List<Boolean> check_list;

    @InjectView(id = R.id.btn_choose_all)
    private RadioButton btn_choose_all;

    @InjectView(id = R.id.btn_add)
    private ImageButton btn_invite;

    /**
     * Class whose requests are listed; its id is sent as classId, so initList needs it set first.
     */
    private TeachingClassVO model;

    /**
     * Starts the screen for a result with the class put under the "model" key, the same key
     * initView reads back.
     */
    public static void enterIn(Activity context, TeachingClassVO model) {
        Intent intent = new Intent(context, MyCourseAuditActivity.class);

        Bundle bundle = new Bundle();

        bundle.putSerializable("model", model);

        intent.putExtras(bundle);

        context.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Same object as getActivity(); it is handed to the adapter and used for toasts.
        mContext = getActivity();
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_my_course_audit);
    }

    @Override
    protected void setOnClickListener() {
        choose_all.setOnClickListener(this);
        pass_all.setOnClickListener(this);
        ignore_all.setOnClickListener(this);
        search_delete.setOnClickListener(this);
        btn_invite.setOnClickListener(this);
        cover.setOnClickListener(this);
    }

    /**
     * The reject button sends state 5 and the approve button sends state 1, both with position -1
     * so update collects every checked row.
     */
    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.choose_all:
                chooseAll();
                break;
            case R.id.cancel_all:
                update(-1, 5);
                break;
            case R.id.pass_all:
                update(-1, 1);
                break;
            case R.id.search_delete:
                search_text.setText("");
                break;
            // The cover is shown when a fetch returns no rows, and tapping it fetches again.
            case R.id.cover:
                initList();
                break;
            // No break here, but execution falls into default, which only breaks.
            case R.id.btn_add:
                MyInviteIntoClassActivity.enterIn(this, model);
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        showTopTitle("进班审核");
        showTopBack();
        // Must run before initList, which reads model.getId() without a null check.
        model = (TeachingClassVO) getIntent().getSerializableExtra("model");
        initData();
        initSearch();
        initInvite();
        initList();
    }

    /**
     * Recreates the three lists and a new adapter bound to list and check_list. The fill loop runs
     * over a just-created empty list, so check_list starts empty and is filled in initList.
     */
    public void initData() {
        list = new ArrayList();
        list_all = new ArrayList();
        check_list = new ArrayList();
        for(int i=0;i<list.size();i++) {
            check_list.add(false);
        }
        is_choose_all = false;
        adapter = new AuditAdapter(mContext, (ArrayList) list, (ArrayList) check_list);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter.setCallback(new AuditAdapter.Callback() {
            @Override
            public void onClickChoose(View view, int position) {
                // Choosing a single row clears the select-all state so the radio button no longer
                // claims every row is checked.
                is_choose_all = false;
                btn_choose_all.setChecked(is_choose_all);
                CommonToast.commonToast(mContext, "click item " + position);
            }

            @Override
            public void onClickPass(View view, int position) {
                update(position,1);
            }

            @Override
            public void onClickIgnore(View view, int position) {
                update(position,5);
            }
        });
    }

    /**
     * Toggles between all checked and none checked; for example, with three rows and the flag
     * false, one tap sets all three flags true and a second tap sets them all false.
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
     * Walks from the end so each removal only shifts rows already visited. With rows 0 and 2
     * checked, removing 2 and then 0 is correct, while a forward walk would remove 0 and then hit
     * the row that used to be 3.
     */
    public void passAll() {
        for (int i = check_list.size() - 1; i >= 0; i--) {
            if (check_list.get(i)) {
                passAudit(i);
            }
        }
    }

    public void ignoreAll() {
        for (int i = check_list.size() - 1; i >= 0; i--) {
            if (check_list.get(i)) {
                ignoreAudit(i);
            }
        }
    }

    /**
     * list and check_list are cut at the same index to keep them aligned.
     */
    public void passAudit(int position) {
        list.remove(position);
        check_list.remove(position);
        adapter.notifyItemRemoved(position);
        // The size is read after removal. With 5 rows and position 1, the count is 4-1=3, so rows
        // 1 to 3 rebind and their adapter positions match the shortened list.
        adapter.notifyItemRangeChanged(position, list.size() - position);
    }

    public void ignoreAudit(int position) {
        list.remove(position);
        check_list.remove(position);
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, list.size() - position);
    }

    /**
     * Calls initData again, replacing the lists and adapter made earlier in initView, before
     * initList fills them.
     */
    public void initInvite(){
        Intent invite = getIntent();
        id = invite.getLongExtra("id", 1);
        initData();
    }

    InputMethodManager inputMethodManager;
    public void initSearch() {
        inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        search_text.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-down half of Enter, so one press triggers one search.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(
                                search_text.getApplicationWindowToken(),
                                0);
                    }
                    doSearch();
                }
                // Returning false lets the EditText still handle the key itself.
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
                // The clear button is shown only while the box has text. Clearing it through
                // search_delete hides the button but does not refetch.
                if(s.length()>0) {
                    search_delete.setVisibility(View.VISIBLE);
                }else{
                    search_delete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * An empty box does nothing here, so searching requires text.
     */
    public void doSearch() {
        if (StringUtil.isNotNull(search_text.getText().toString()))
            initList();
    }

    /**
     * Fetches every pending request for the class in one page of up to 1000 rows. The token is
     * sent both as a parameter and as a header. key is added only when the search box passes
     * StringUtil.isNotNull.
     */
    public void initList() {
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", WorkApplication.getmSpUtil().getToken());
        params.put("page", "1");
        if (StringUtil.isNotNull(search_text.getText().toString()))
            params.put("key", search_text.getText().toString());
        params.put("limit", "1000");
        params.put("classId", model.getId().toString());
        OkHttpUtils.get()
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .url(BaseUrl.getUrl("/myTeachingPaperAndExamination/waitToAuditList"))
                .params(params).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                // If parsing throws, the stack trace is printed and this freshly built result is
                // what isSuccess is asked.
                AuditListResult result = new AuditListResult();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(response, AuditListResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On failure the lists and adapter are left as they were; only the progress
                // indicator is cleared.
                if (result.isSuccess()) {
                    if (list != null) {
                        list.clear();
                    }
                    if (list_all != null) {
                        list_all.clear();
                    }
                    check_list.clear();
                    adapter.notifyDataSetChanged();

                    // The cover visibility is only recomputed when obj is present, so a success
                    // with no obj leaves it unchanged.
                    if (result.getObj() != null) {
                        list_all.addAll(result.getObj().getList());
                        list.clear();
                        list.addAll(list_all);
                        check_list.clear();
                        // Every fetched row starts unchecked, keeping check_list the same length
                        // as list.
                        for(int i=0;i<list.size();i++) {
                            check_list.add(false);
                        }
                        Log.d("classify list:", "" + list_all);
                        adapter.notifyDataSetChanged();
                        if (list_all == null || list_all.size() == 0) {
                            cover.setVisibility(View.VISIBLE);
                        } else {
                            cover.setVisibility(View.GONE);
                        }


                    }
                }
                cancelProgress();
            }
        });

    }

    /**
     * position is a row index for one request or negative for all checked rows; state is sent as
     * given, 1 from approve and 5 from reject.
     */
    public void update(final int position, final int state){
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        // position is captured when the request is sent, and the success handler removes that same
        // index; -1 sends every checked row.
        String ids = "";
        for (int i = 0; i < list.size(); i++) {
            // Builds a comma-terminated id string. For ids 7, 8 and 9 with flags true, false,
            // true, position -1 gives "7,9," and position 1 gives "8,".
            ids += (position < 0 ? check_list.get(i) : i == position) ? list.get(i).getId() + "," : "";
        }
        params.put("ids", ids);
        params.put("state", String.valueOf(state));
        OkHttpUtils.post()
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .url(BaseUrl.getUrl("/myTeachingPaperAndExamination/joinClassAudit"))
                .params(params).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                ConnResult result = new ConnResult();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(response, ConnResult.class);
                    // The server message is toasted only when parsing succeeded.
                    CommonToast.commonToast(mContext, result.getMsg());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Rows are removed only after the server accepts; on an error or failed parse the
                // list keeps its rows.
                if (result.isSuccess()) {
                    if(state == 1) {
                        if (position < 0) passAll(); else passAudit(position);
                    }
                    if(state == 5) {
                        if (position < 0) ignoreAll(); else ignoreAudit(position);
                    }
                }
                cancelProgress();
            }
        });
    }

    @Override
    protected void reload() {

    }
}
