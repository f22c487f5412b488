/*
 * Lets a teacher pick students from a class for a question task and sends the picks to the server.
 * initView reads the extras that enterIn packed, then getAllStudentList fetches the roster,
 * filtered by the search text when there is any, into oldList, and initData binds it to
 * ChooseNormallyAdapter along with newList. Each row's pick is the choose flag on its UserInfoVO:
 * select-all sets or clears it on every row, and submit gathers the flagged rows into newList and
 * posts their ids. After a successful post the screen either finishes with a refresh or opens
 * QuestionDetailActivity, depending on the tag extra.
 */
package com.code.education.business.center.fragment.teacher.Classroom.question;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.ConnResult;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.UserInfoVO;
import com.code.education.business.bean.UserInfoVOResult;
import com.code.education.business.center.fragment.teacher.Classroom.question.adapter.ChooseNormallyAdapter;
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
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 普通抽选
 */
public class ChooseNormallyActivity extends BaseActivity {

    @InjectView(id = R.id.cancel)
    private ImageView cancel;
    @InjectView(id = R.id.key)
    private EditText key;
    @InjectView(id = R.id.btn_choose_all)
    private CheckBox btn_choose_all;
    @InjectView(id = R.id.list_view)
    private ListView list_view;
    @InjectView(id = R.id.notata)
    private LinearLayout notata;
    @InjectView(id = R.id.submit)
    private LinearLayout submit;

    /**
     * Class info from the intent; its id is sent as lanclassId in both requests, so
     * getAllStudentList throws if the extra is missing.
     */
    private LanclassInfo model;
    private String quesTaskId;
    private String title;
    /**
     * Rows shown in the list, carrying each row's choose flag; reloads clear and refill this same
     * instance rather than replacing it.
     */
    private List<UserInfoVO> oldList = new ArrayList<UserInfoVO>();
    /**
     * Rebuilt from the flagged rows of oldList on every submit tap; the same instance is also
     * handed to the adapter.
     */
    private List<UserInfoVO> newList = new ArrayList<UserInfoVO>();
    private ChooseNormallyAdapter adapter;
    /**
     * Reused id buffer; onSingleClick empties it before each submit so ids from an earlier tap are
     * not sent again.
     */
    StringBuilder sb = new StringBuilder();

    private Context context;
    private int type;
    private boolean tag = false;//为true时提交成功后直接返回并刷新

    /**
     * 跳转
     */
    public static void enterIn(Activity activity, LanclassInfo list, String quesTaskId, int type, String title,boolean flag) {
        // Uses request code 9001, so the caller's onActivityResult gets this screen's result; the
        // title goes to the top bar and is passed on to QuestionDetailActivity.
        Intent intent = new Intent(activity, ChooseNormallyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", list);
        bundle.putString("quesTaskId", quesTaskId);
        bundle.putInt("type", type);
        bundle.putBoolean("tag",flag);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_normally);
        CommonStyle.fullScreen(getActivity());
        context = getActivity();
    }

    @Override
    protected void setOnClickListener() {
        // All three views report to this activity, and their taps arrive in onSingleClick.
        btn_choose_all.setOnClickListener(this);
        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            // Clearing the search box and reloading brings back the whole class, because
            // getAllStudentList only adds stuName when the box has text.
            case R.id.cancel:
                if ("" != key.getText().toString()) {
                    key.getText().toString();
                    key.setText("");
                    hideInput();//隐藏键盘
                    getAllStudentList();
                }
                break;
            case R.id.btn_choose_all:
                // The checkbox has already toggled when the click arrives, so checked means select
                // every row and unchecked means clear every row.
                if (btn_choose_all.isChecked()) {
                    //全选
                    if (oldList != null) {
                        for (int i = 0; i < oldList.size(); i++) {
                            if (!oldList.get(i).isChoose()) {
                                oldList.get(i).setChoose(true);
                            }
                        }
                        // The adapter stays null until the first non-empty load, so a toggle
                        // before then only changes the flags.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    //全部取消
                    for (int i = 0; i < oldList.size(); i++) {
                        if (oldList.get(i).isChoose()) {
                            oldList.get(i).setChoose(false);
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.submit:
                // Example: rows with ids 5, 7 and 9 where 5 and 9 are chosen give newList [5, 9]
                // and sb "5,9," with a trailing comma, which is posted as userIds.
                if (newList != null) {
                    newList.clear();
                }
                for (int i = 0; i < oldList.size(); i++) {
                    if (oldList.get(i).isChoose()) {
                        newList.add(oldList.get(i));
                        oldList.get(i).setChoose(true);
                    }
                }
                if (sb.length() != 0) {
                    sb.setLength(0);
                }
                for (int i = 0; i < newList.size(); i++) {
                    sb.append(newList.get(i).getId().toString()).append(",");
                }
                // The check comes after building, so when no row is flagged a toast is shown and
                // nothing is posted.
                if (newList == null || newList.size() <= 0) {
                    CommonToast.commonToast(this, "还未选择人");
                    return;
                }
                submit(sb.toString());
                break;
        }
    }

    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView may return null before the window has a decor view, and then the keyboard
        // is left alone.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    protected void initView() {
        //获取传送过来的班课信息
        model = (LanclassInfo) getIntent().getSerializableExtra("model");
        quesTaskId = getIntent().getStringExtra("quesTaskId");
        type = getIntent().getIntExtra("type", -1);
        title = getIntent().getStringExtra("title");
        tag = getIntent().getBooleanExtra("tag",false);
        showTopBackRefresh();
        showTopTitle(title);
        getAllStudentList();//获取此班课的所有学生
        initEditWatcher();//搜索框监听
    }

    /**
     * 获取此班课的所有用户
     */
    private void getAllStudentList() {
        // Both callbacks cancel this progress, and a parse failure does too, since cancelProgress
        // follows the try/catch.
        showProgress();
        GetBuilder builder = OkHttpUtils.get();
        builder.url(BaseUrl.getUrl("/lanclass/question/queryQuestionInfoList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken());
        Map<String, String> map = new HashMap<>();
        map.put("quesTaskId", quesTaskId);
        map.put("lanclassId", model.getId().toString());
        // stuName is sent only for non-blank search text, so an empty box lists everyone.
        if (StringUtil.isNotNull(key.getText().toString())) {
            map.put("stuName", key.getText().toString());
        }
        // A very large limit fetches the whole class in one page.
        map.put("limit", "1000000");
        builder.params(map).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {
                UserInfoVOResult conn = new UserInfoVOResult();
                try {
                    // A parse failure is only printed, which leaves the list and its visibility as
                    // they were.
                    conn = ObjectMapperFactory.getInstance().readValue(response, UserInfoVOResult.class);
                    if (conn.isSuccess()) {
                        // An empty or missing result clears the loaded rows and swaps the list for
                        // the placeholder.
                        if (conn.getObj() == null || conn.getObj().getList().size() == 0) {
                            oldList.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            notata.setVisibility(View.VISIBLE);
                            list_view.setVisibility(View.GONE);
                        } else {
                            // Refilling replaces the rows with what the server sent, so picks made
                            // before a search or reset are dropped.
                            if (oldList.size() != 0) {
                                oldList.clear();
                            }
                            oldList.addAll(conn.getObj().getList());
                            notata.setVisibility(View.GONE);
                            list_view.setVisibility(View.VISIBLE);
                            // Each non-empty load builds a new adapter rather than notifying the
                            // old one.
                            initData();
                        }
                    } else {
                        // A non-success reply shows the server message and the placeholder, but
                        // oldList keeps its previous rows.
                        CommonToast.commonToast(ChooseNormallyActivity.this, conn.getMsg());
                        notata.setVisibility(View.VISIBLE);
                        list_view.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cancelProgress();
            }
        });
    }

    //为ListView设置适配器
    public void initData() {
        if (oldList != null) {
            // The adapter receives both lists; newList is the same instance that submit refills.
            adapter = new ChooseNormallyAdapter(this, oldList, newList);
            list_view.setAdapter(adapter);
        }
    }

    /**
     * 输入框软键盘搜索动作监听
     */
    public void initEditWatcher() {
        // Only the search action is consumed: it hides the keyboard and reloads with the current
        // text, and other actions return false so default handling goes on.
        key.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean bool = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        hideDefaultSoftInput();
                        getAllStudentList();
                        bool = true;
                        break;
                }
                return bool;
            }
        });
    }

    /**
     * 提交
     */
    public void submit(String userIds) {
        // userIds is the comma-joined string built in onSingleClick; this request shows no
        // progress indicator.
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(BaseUrl.getUrl("/lanclass/question/batchChoose"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken());
        Map<String, String> map = new HashMap<>();
        map.put("userIds", userIds);
        map.put("lanclassId", model.getId().toString());
        map.put("quesTaskId", quesTaskId);

        builder.params(map).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
            }

            @Override
            public void onResponseCall(String response, int id) {
                ConnResult conn = new ConnResult();
                try {
                    conn = ObjectMapperFactory.getInstance().readValue(response, ConnResult.class);
                    // A non-success reply leaves the screen open with no message.
                    if (conn.isSuccess()) {
                        // With tag false the detail screen opens, and a later 201905 result from
                        // it closes this screen through onActivityResult.
                        if(tag){
                            finishWithNeedRefresh();
                        }else {
                            QuestionDetailActivity.enterIn(ChooseNormallyActivity.this, model, quesTaskId, title);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Left empty, so a reload request does nothing here.
     */
    @Override
    protected void reload() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The question ended on the scoring screen: back to the list, as the shake picking does.
        if (resultCode == 201905) {
            setResult(201905);
            finish();
        }
    }
}
