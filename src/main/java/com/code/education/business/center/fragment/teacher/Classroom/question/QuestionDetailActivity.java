/*
 * Shows a teacher the participants of one quick-question task and lets them select unscored
 * participants, give them a score, end the task, or open a picker for choosing the next
 * participant. initView reads the extras that enterIn stores. getOldInfo then fetches the whole
 * participant list into oldList, and intData binds it to a new QuestionDetailAdapter together with
 * newList. The select-all checkbox sets each entry's choose flag. The score button copies the
 * chosen entries into newList, joins their ids and opens a bottom dialog whose buttons call
 * giveScore, which reloads the list on success. Ending the task posts overQuestion and finishes
 * with result 201905.
 */
package com.code.education.business.center.fragment.teacher.Classroom.question;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.ConnResult;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.LanclassQuesUserVO;
import com.code.education.business.bean.LanclassQuesUserVOPGResult;
import com.code.education.business.bean.UserInfo;
import com.code.education.business.center.fragment.teacher.adapter.QuestionDetailAdapter;
import com.code.education.frame.Commonbean.CommonResult;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 课堂管理/快问快答/详情(老师)/
 */
public class QuestionDetailActivity extends BaseActivity {
    @InjectView
            (id = R.id.list_view)
    private ListView list_view;

    @InjectView
            (id = R.id.btn_choose_all)
    private CheckBox btn_choose_all;

    @InjectView
            (id = R.id.score_all)
    private LinearLayout score_all;

    @InjectView
            (id = R.id.end)
    private LinearLayout end;

    @InjectView
            (id = R.id.choose)
    private LinearLayout choose;

    @InjectView
            (id = R.id.choose_shake)
    private LinearLayout choose_shake;

    @InjectView
            (id = R.id.choose_next)
    private TextView choose_next;
    /**
     * Set in onCreate and used as the owner context when the score dialog is built.
     */
    private Context context;
    private List<Boolean> check = new ArrayList<>();
    /**
     * Stays null until the first successful load, which is why the click handlers check it before
     * notifying; a new adapter replaces it on every load.
     */
    private QuestionDetailAdapter adapter;
    private boolean is_choose_all;
    List<UserInfo> list = new ArrayList<>();
    /**
     * Task model from the extras, passed on unchanged to the chooser activities.
     */
    private LanclassInfo info;
    /**
     * Sent as the query key when listing participants and as the id when ending the task.
     */
    private String quesTaskId;
    /**
     * Participant rows from the last successful load; cleared and refilled in place rather than
     * reassigned.
     */
    List<LanclassQuesUserVO> oldList = new ArrayList<>();
    /**
     * Reused buffer for the comma-joined ids sent to the scoring call.
     */
    StringBuilder sb = new StringBuilder();
    private String title;

    /**
     * Stores model, quesTaskId and title under the keys initView reads, and starts for result with
     * request code 9001.
     */
    public static void enterIn(Activity activity, LanclassInfo model, String quesTaskId, String title) {
        Intent intent = new Intent(activity, QuestionDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putString("quesTaskId", quesTaskId);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9001);
    }

    /**
     * Holds the most recent score dialog so its buttons can dismiss it.
     */
    private Dialog dialog,dialog1;
    private AlertDialog.Builder builder;
    private View view;
    /**
     * Entries chosen at the last score press; handed to the adapter along with oldList.
     */
    private List<LanclassQuesUserVO> newList=new ArrayList<>();
    /**
     * Rebuilt on each select-all click to count the entries that already have a point.
     */
    List<LanclassQuesUserVO> oldList1 = new ArrayList<>();//已打分成员

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        CommonStyle.fullScreen(getActivity());
        context = getActivity();
    }

    /**
     * Registers this activity as the handler, so every click arrives in onSingleClick.
     */
    protected void setOnClickListener() {
        btn_choose_all.setOnClickListener(this);
        choose_next.setOnClickListener(this);
        score_all.setOnClickListener(this);
        end.setOnClickListener(this);
        choose.setOnClickListener(this);
        choose_shake.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_choose_all:
                // With no participants loaded, the check is undone and a toast explains why.
                if (oldList.size()==0){
                    btn_choose_all.setChecked(false);
                    CommonToast.commonToast(QuestionDetailActivity.this,"没有选择对象");
                    return;
                }
                if (oldList1.size() != 0)
                    oldList1.clear();
                oldList1.clear();
                // An entry counts as scored when its point is non-null.
                for (int o = 0; o < oldList.size(); o++) {
                    if (oldList.get(o).getPoint() != null)
                        oldList1.add(oldList.get(o));
                }
                // If every entry is scored there is nothing to select, e.g. 3 scored of 3, so the
                // checkbox is reset.
                if (oldList1.size() == oldList.size()) {
                    CommonToast.commonToast(QuestionDetailActivity.this, "所有成员已打分");
                    btn_choose_all.setChecked(false);
                    return;
                }
                // When checking, exactly the entries without a point end up chosen and scored ones
                // are unchosen, e.g. points [null, 4, null] give choose [true, false, true].
                if (btn_choose_all.isChecked()) {
                    for (int a = 0; a < oldList.size(); a++) {
                        if (oldList.get(a).isChoose() == false && oldList.get(a).getPoint() == null) {
                            oldList.get(a).setChoose(true);
                        } else if (oldList.get(a).isChoose() == true && oldList.get(a).getPoint() == null) {
                            oldList.get(a).setChoose(true);
                        } else {
                            oldList.get(a).setChoose(false);
                        }
                    }
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                } else {
                    // Unchecking clears every choose flag, whatever its point.
                    if (oldList != null) {
                        for (int w = 0; w < oldList.size(); w++) {
                            if (oldList.get(w).isChoose() == true) {
                                oldList.get(w).setChoose(false);
                            }
                        }
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.score_all:
                if (newList!=null)
                    newList.clear();
                // newList is rebuilt from scratch from the entries whose choose flag is set.
                for (int a = 0; a < oldList.size(); a++) {
                    if (oldList.get(a).isChoose()) {
                        newList.add(oldList.get(a));
                        oldList.get(a).setChoose(true);
                    }
                }
                // The buffer is emptied so ids from an earlier press are not carried over.
                if (sb.length() != 0)
                    sb.setLength(0);
                for (int i = 0; i < newList.size(); i++) {
                    // Each id is followed by a comma, so two ids 12 and 15 give "12,15," and the
                    // string is sent in that form.
                    sb.append(newList.get(i).getId().toString()).append(",");
                }
                // The dialog opens only when at least one entry was chosen; otherwise a toast is
                // shown.
                if (newList!=null&&newList.size()>0){
                    int_dialog(sb.toString());
                }else {
                    CommonToast.commonToast(QuestionDetailActivity.this,"还未选择人或已勾选人员已打分");
                }
                break;
            case R.id.end:
                endIt();
                break;
            case R.id.choose_next:
                showPopMenu();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the extras written by enterIn, shows the title only when StringUtil treats it as
     * present, then starts the first load.
     */
    protected void initView() {
        showTopBackRefresh();
        info = (LanclassInfo) getIntent().getSerializableExtra("model");
        quesTaskId = getIntent().getStringExtra("quesTaskId");
        title = getIntent().getStringExtra("title");
        if (StringUtil.isNotNull(title))
            showTopTitle(title);
        getOldInfo();
    }

    @Override
    protected void reload() {
        getOldInfo();
    }

    private void getOldInfo() {
        Map<String, String> param = new HashMap<>();
        param.put("quesTaskId", quesTaskId);
        // The limit is set high so all participants come back in one page.
        param.put("limit", "1000000");
        GetBuilder builder = OkHttpUtils.get().url(BaseUrl.getUrl("/lanclass/question/queryPersonnelList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken());
        builder.params(param).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                // A failed request only shows the error message, and the current list stays.
                CommonToast.commonToast(getActivity(), e.getMessage());
            }

            @Override
            public void onResponseCall(String response, int id) {//包括data数据
                LanclassQuesUserVOPGResult partResult = new LanclassQuesUserVOPGResult();
                try {
                    partResult = ObjectMapperFactory.getInstance().readValue(response, LanclassQuesUserVOPGResult.class);
                    if (partResult.isSuccess()) {
                        // A null result object or an empty list leaves oldList and the adapter as
                        // they were.
                        if (partResult.getObj()!=null && partResult.getObj().getList().size()!=0){
                            if (oldList.size() != 0)
                                oldList.clear();
                            oldList.addAll(partResult.getObj().getList());
                            // The select-all box is unchecked because the freshly loaded rows
                            // replace the ones it was applied to.
                            btn_choose_all.setChecked(false);
                            // A new adapter is built on each successful load.
                            intData();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void endIt() {
        // The progress indicator is hidden again in both callbacks.
        showProgress();
        Map<String, String> param = new HashMap<>();
        param.put("id", quesTaskId);//提问任务id
        OkHttpUtils.post()
                .url(BaseUrl.getUrl("/lanclass/question/overQuestion"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(param).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
                cancelProgress();
            }

            @Override
            public void onResponseCall(String response, int id) {//包括data数据
                CommonResult partResult = new CommonResult();
                try {
                    partResult = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                    if (partResult.isSuccess()) {
                        CommonToast.commonToast(QuestionDetailActivity.this,partResult.getMsg());
                        // Returns result 201905 to the caller that started this screen with
                        // request code 9001, then closes the screen.
                        setResult(201905);
                        finish();
                    } else {
                        CommonToast.commonToast(QuestionDetailActivity.this,partResult.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after success, server failure and parse failure alike, so the progress
                // indicator never stays up after a reply.
                cancelProgress();
            }
        });
    }

    /**
     * The adapter gets both the loaded rows and the list of chosen rows.
     */
    public void intData() {
        if (oldList != null) {
            adapter = new QuestionDetailAdapter(this, oldList, newList);
            list_view.setAdapter(adapter);
        }
    }

    /**
     * Builds a bottom dialog whose six buttons each send the same ids with a fixed point from "5"
     * down to "0", then dismiss the dialog.
     */
    public void int_dialog(String ids) {
        dialog = new Dialog(context, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation); // 添加动画
        View view = View.inflate(context, R.layout.dialog_question_detail_score, null);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });

        view.findViewById(R.id.score_5).setOnClickListener(new View.OnClickListener() {//5分
            public void onClick(View view) {
                giveScore(ids, "5");
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
        view.findViewById(R.id.score_4).setOnClickListener(new View.OnClickListener() {//4分
            public void onClick(View view) {
                giveScore(ids.toString(), "4");
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
        view.findViewById(R.id.score_3).setOnClickListener(new View.OnClickListener() {//3分
            public void onClick(View view) {
                giveScore(ids.toString(), "3");
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
        view.findViewById(R.id.score_2).setOnClickListener(new View.OnClickListener() {//2分
            public void onClick(View view) {
                giveScore(ids.toString(), "2");
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
        view.findViewById(R.id.score_1).setOnClickListener(new View.OnClickListener() {//1分
            public void onClick(View view) {
                giveScore(ids.toString(), "1");
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
        view.findViewById(R.id.score_0).setOnClickListener(new View.OnClickListener() {//0分
            public void onClick(View view) {
                giveScore(ids.toString(), "0");
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });

        window.setContentView(view);
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout constants.
        window.setLayout(-1, -2);
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog is made as wide as the display and 20% as tall, e.g. a height of 1920 gives
        // 384 pixels.
        int w = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int h = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        params.width = w;
        params.height = (int) (h*0.2);

        window.setAttributes(params);
        dialog.show();
    }

    /**
     * Shows a full-width bottom sheet with three choices: shake, by hand, and cancel.
     */
    private void showPopMenu() {
        builder = new AlertDialog.Builder(getActivity(), R.style.BottomDialog);
// 设置bottomDialog布局文件
        view = LayoutInflater.from(this).inflate(R.layout.bottom_question_way_dialog, null);
        builder.setView(view);
        builder.create();
// 显示Dialog
        AlertDialog customAlert = builder.show();
// 获取dialog布局的参数 （width ,height）
        WindowManager.LayoutParams params = customAlert.getWindow().getAttributes();
// 设置dialog宽度铺满全屏
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
// 应用dialog布局参数
        customAlert.getWindow().setAttributes(params);
// 设置dialog相对于屏幕显示位置: 底部
        customAlert.getWindow().setGravity(Gravity.BOTTOM);
// 设置dialog显示出入动画
        customAlert.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
// 设置dialog背景色为透明
        customAlert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
// 获取dialog中控件资源，设置点击事件
        TextView shark = (TextView) view.findViewById(R.id.shark);
        TextView byHand = (TextView) view.findViewById(R.id.byHand);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        shark.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the shake-based chooser for the same task and title, then closes the
                // sheet.
                ChooseByShakeActivity.enterIn(QuestionDetailActivity.this, info, quesTaskId, 0,title,true);
                customAlert.dismiss();
            }
        });
        byHand.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the manual chooser with the same arguments, then closes the sheet.
                ChooseNormallyActivity.enterIn(QuestionDetailActivity.this, info, quesTaskId, 0,title,true);
                customAlert.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                customAlert.dismiss();
            }
        });
    }

    /**
     * 打分接口
     *
     * @param ids 被打分人的id
     * @param p   打分
     */
    private void giveScore(String ids, String p) {
        // Posts the comma-joined ids and the point to batchScoring; on success reload fetches the
        // list again so oldList holds the new points.
        Map<String, String> param = new HashMap<>();
        param.put("ids", ids);
        param.put("point", p);
        OkHttpUtils.post().url(BaseUrl.getUrl("/lanclass/question/batchScoring"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(param).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
            }

            @Override
            public void onResponseCall(String response, int id) {//包括data数据
                ConnResult<?> pm = new ConnResult<>();
                try {
                    pm = ObjectMapperFactory.getInstance().readValue(response, ConnResult.class);
                    // A reply that is not a success leaves the list unchanged and shows nothing.
                    if (pm.isSuccess()) {
                        reload();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Only delegates to the superclass, so results returned by the chooser activities do not
     * trigger a reload here.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
