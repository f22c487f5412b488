/*
 * Lets the user browse a paged question list for one class, filter it by question type and course
 * catalog, tick questions, and return the ticked ones to the activity that started it. Each page
 * is fetched from the question-list endpoint and appended to `list`. The parallel `check` list
 * holds one selection flag per row at the same index. Both lists are shared by reference with the
 * adapter, which draws rows from them. Submitting copies the ticked rows into `newList`, sets them
 * as the activity result together with the class model, and finishes.
 */
package com.code.education.business.center.fragment.teacher.Classroom.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.CourseCatalog;
import com.code.education.business.bean.CourseCatalogResult;
import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.bean.QuestionInfoVO;
import com.code.education.business.bean.QuestionInfoVOPGResult;
import com.code.education.business.center.fragment.teacher.Classroom.test.adapter.QuestionBankAdapter;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.freshlibrary.PullToRefreshBase;
import com.code.education.frame.freshlibrary.PullToRefreshListView;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ListDialogUtil;
import com.code.education.frame.widget.MyPullToRefreshListView;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.code.education.frame.widget.callback.ListDialogListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class QuestionBankActivity extends BaseActivity {
    @InjectView(id = R.id.btn_choose_all)
    private RadioButton btn_choose_all;
    @InjectView(id = R.id.choose_all)
    private LinearLayout choose_all;
    @InjectView(id = R.id.submit)
    private TextView submit;
    private QuestionBankAdapter adapter;

    /**
     * Selection flags, index-aligned with `list`: entry i says whether row i is ticked. The
     * adapter holds this same instance, so it is only ever changed in place and never reassigned.
     */
    private List<Boolean> check = new ArrayList<>();
    private List<QuestionInfoVO> list = new ArrayList<>();
    private List<QuestionInfoVO> newList = new ArrayList<>();
    /**
     * Mirrors the select-all radio button; every path that changes it also calls
     * `btn_choose_all.setChecked` with the same value.
     */
    private boolean is_choose_all = false;
    /**
     * Reused across submit presses to build the comma-separated id string, so it is emptied before
     * each use.
     */
    StringBuilder sb = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_bank);
        CommonStyle.fullScreen(getActivity());
    }

    @InjectView(id = R.id.question_types)
    private TextView question_types;
    @InjectView(id = R.id.courseCatalog)
    private TextView courseCatalog;
    @InjectView(id = R.id.notata)
    private LinearLayout notata;
    @InjectView(id = R.id.how_many_questions)
    private TextView how_many_questions;
    @InjectView(id = R.id.list_view)
    private PullToRefreshListView listView;
    private List<String> questionTypeList = new ArrayList<>();
    private List<CourseCatalog> courseCatalogs = new ArrayList<>();
    private List<String> courseCatalogsName = new ArrayList<>();
    private List<String> courseCatalogIds = new ArrayList<>();
    /**
     * Type codes matching `questionTypeList` by position; -1 stands for the "all" entry and clears
     * the type filter. Both lists are filled in `initView` in the same order.
     */
    final List<Integer> intList = new ArrayList<Integer>();
    /**
     * Null means no type filter, so the request leaves out the "type" parameter.
     */
    private Integer questionTypeState;
    private String courseCatalogId;
    /**
     * Number of the next page to request. `reload` resets it to 1, and each successful response
     * adds one.
     */
    private int page = 1;
    private LanclassInfo model;
    private String questionIds;

    /**
     * Opens the screen with request code 9001. The chosen questions come back through `submit`
     * with result code 201906.
     */
    public static void enterIn(Activity activity, LanclassInfo model, String questionIds) {
        Intent intent = new Intent(activity, QuestionBankActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putString("questionIds", questionIds);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void setOnClickListener() {
        question_types.setOnClickListener(this);
        question_types.setOnClickListener(this);
        courseCatalog.setOnClickListener(this);
        choose_all.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.question_types:
                ListDialogUtil.showMsgDialog("", questionTypeList, this, new ListDialogListener() {
                    @Override
                    public void click(int i) {
                        try {
                            // The dialog index maps through `intList`. For example, index 0 gives
                            // -1, which becomes null and drops the filter, while index 2 gives
                            // type code 2.
                            questionTypeState = intList.get(i);
                            if (questionTypeState == -1) {
                                questionTypeState = null;
                                StringUtil.setTextForView(question_types, "题目类型");
                            } else {
                                StringUtil.setTextForView(question_types, questionTypeList.get(i));
                            }
                            // Any filter change restarts from page 1, and the first-page branch of
                            // the response clears the old rows and selections.
                            reload();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ListDialogUtil.dismissDialog();
                    }
                }, true);
                break;
            case R.id.courseCatalog:
                ListDialogUtil.showMsgDialog("", courseCatalogsName, this, new ListDialogListener() {
                    @Override
                    public void click(int i) {
                        try {
                            // `courseCatalogIds` is only filled once the catalog request succeeds.
                            // Until then the dialog lists nothing, so no index reaches this line.
                            courseCatalogId = courseCatalogIds.get(i);
                            if (courseCatalogId.equals("1")) {
                                courseCatalogId = null;
                                StringUtil.setTextForView(courseCatalog, "课程目录");
                            } else {
                                StringUtil.setTextForView(courseCatalog, courseCatalogsName.get(i));
                            }
                            reload();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ListDialogUtil.dismissDialog();
                    }
                }, true);
                break;
            // Flips the select-all flag and writes the new value into every entry of `check`. The
            // counter then counts the true entries. For example, with 15 rows loaded, turning it
            // on shows 15 selected and turning it off shows 0.
            case R.id.choose_all: {
                if (is_choose_all) {
                    is_choose_all = !is_choose_all;
                    for (int i = 0; i < check.size(); i++) {
                        check.set(i, is_choose_all);
                    }
                    adapter.notifyDataSetChanged();
                    btn_choose_all.setChecked(false);
                } else {
                    is_choose_all = !is_choose_all;
                    for (int i = 0; i < check.size(); i++) {
                        check.set(i, is_choose_all);
                    }
                    adapter.notifyDataSetChanged();
                    btn_choose_all.setChecked(true);
                }


                for (int i = 0; i < check.size(); i++) {
                    check.set(i, is_choose_all);
                }

                List<Boolean> list = new ArrayList<>();
                for (int i = 0; i < check.size(); i++) {
                    if (check.get(i)) {
                        list.add(check.get(i));
                    }
                }

                StringUtil.setTextForView(how_many_questions, "已选" + list.size() + "题");

                break;
            }
            case R.id.submit:
                if (newList != null) {
                    newList.clear();
                }

                // Walks `list` by index and reads `check` at the same index, which relies on the
                // two lists having equal length. Ticked rows are collected in display order.
                for (int i = 0; i < list.size(); i++) {
                    if (check != null) {
                        if (check.get(i)) {
                            newList.add(list.get(i));
                        }
                    }
                }

                if (sb.length() != 0) {
                    sb.setLength(0);
                }
                // Builds ids like "3,7," for questions 3 and 7, with a comma after every id
                // including the last.
                for (int i = 0; i < newList.size(); i++) {
                    sb.append(newList.get(i).getId().toString()).append(",");
                }

                // Leaves the screen only when at least one row is ticked; otherwise it shows a
                // toast and stays.
                if (newList != null && newList.size() > 0) {
                    submit(newList, sb.toString());
                } else {
                    CommonToast.commonToast(this, "还未选择试题");
                }
                break;
        }
    }


    @Override
    protected void initView() {
        // `model` has to be present, because both network requests read `model.getId()` without a
        // null check.
        model = (LanclassInfo) getIntent().getSerializableExtra("model");
        questionIds = getIntent().getStringExtra("questionIds");
        showTopBackRefresh();
        showTopTitle("题库");
        StringUtil.setTextForView(how_many_questions, "已选0题");
        questionTypeList.add("全部");
        questionTypeList.add("单选题");
        questionTypeList.add("多选题");
        questionTypeList.add("判断题");
        questionTypeList.add("填空题");

        intList.add(-1);
        intList.add(1);
        intList.add(2);
        intList.add(3);
        intList.add(4);


        // Starts the catalog request and, through `setListAdapter`, the first page request. Both
        // run asynchronously and in parallel.
        courseCatalog();
        setListAdapter();
    }

    @Override
    protected void reload() {
        page = 1;
        getQuestionBankList();
    }

    /**
     * Passes the activity's own `list` and `check` instances to the adapter, so
     * `notifyDataSetChanged` is enough to redraw after they change. Mode BOTH turns pull-down into
     * a reload from page 1 and pull-up into a fetch of the current `page` without a reset.
     */
    public void setListAdapter() {
        adapter = new QuestionBankAdapter(this, list, check);
        listView.setAdapter(adapter);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getQuestionBankList();
            }
        });
        getQuestionBankList();
    }

    /**
     * Sends the class id, page, a page size of 10, and each filter only when it is set. A null
     * type, an empty catalog id, or empty `questionIds` leave their parameters out.
     */
    private void getQuestionBankList() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("lanclassId", model.getId().toString());
        if (questionTypeState != null) {
            map.put("type", String.valueOf(questionTypeState));
        }
        if (StringUtil.isNotNull(courseCatalogId)) {
            map.put("courseCatalogId", courseCatalogId);
        }
        if (StringUtil.isNotNull(questionIds)) {
            map.put("questionIds", questionIds);
        }
        map.put("page", String.valueOf(page));
        map.put("limit", String.valueOf(10));


        OkHttpUtils.post().url(BaseUrl.getUrl("/lanclass/teacherExam/questionList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken()).params(map).build().execute(new MyStringCallback(getActivity()) {
            // On a network error the refresh indicator and progress dialog are closed, but `page`
            // and the loaded rows are left as they were.
            @Override
            public void onErrorCall(Call call, Exception errorMessage, int id) {
                CommonToast.commonToast(QuestionBankActivity.this, errorMessage.getMessage());
                listView.onRefreshComplete();
                cancelProgress();
            }

            @Override
            public void onResponseCall(String string, int id) {
                QuestionInfoVOPGResult result = new QuestionInfoVOPGResult();
                try {

                    result = ObjectMapperFactory.getInstance().readValue(string,
                            QuestionInfoVOPGResult.class);
                    if (result.isSuccess() && result.getObj() != null && result.getObj().getList() != null) {
                        // A first-page response clears `list` and `check` together so they stay
                        // aligned. It also resets select-all and the counter, because every
                        // earlier selection is gone.
                        if (list != null && page == 1) {
                            list.clear();
                        }
                        if (check != null && page == 1) {
                            check.clear();
                            is_choose_all = false;
                            btn_choose_all.setChecked(false);
                            StringUtil.setTextForView(how_many_questions, "已选0题");
                            adapter.notifyDataSetChanged();
                        }
                        // The page counter advances even when the returned page is empty.
                        page += 1;
                        if (result.getObj() != null && result.getObj().getList().size() != 0) {
                            list.addAll(result.getObj().getList());

                            // Appends one false flag per new row, so `check` grows by exactly as
                            // many entries as `list` and new rows start unticked.
                            List<Boolean> list1 = new ArrayList<>();
                            for (int i = 0; i < result.getObj().getList().size(); i++) {
                                list1.add(false);
                            }

                            check.addAll(list1);


                            // Select-all is cleared because the newly added rows are unticked.
                            // Ticks on earlier pages are kept, and the counter below still
                            // includes them.
                            is_choose_all = false;
                            btn_choose_all.setChecked(false);

                            List<Boolean> list = new ArrayList<>();
                            for (int i = 0; i < check.size(); i++) {
                                if (check.get(i)) {
                                    list.add(check.get(i));
                                }
                            }

                            StringUtil.setTextForView(how_many_questions, "已选" + list.size() + "题");
                            adapter.notifyDataSetChanged();
                            listView.onRefreshComplete();
                            try {
                                // Passes the server's has-next-page flag to the list's load-more
                                // handling. A failure there is only logged, so the remaining view
                                // updates still run.
                                MyPullToRefreshListView.loadMore(listView, result.getObj().isHasNextPage());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Shows the list and hides the no-data view whenever a non-empty page
                            // arrives.
                            notata.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        } else {
                            listView.onRefreshComplete();
                            // An empty page shows the no-data view only when no rows are loaded.
                            if (list.isEmpty()) {
                                notata.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                        }
                    } else {


                        // When the server reports failure, or sends no list, its message is shown
                        // and the screen switches to the no-data view.
                        CommonToast.commonToast(QuestionBankActivity.this, result.getMsg());
                        notata.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // A parse failure still stops the refresh indicator. `cancelProgress` after
                    // the try runs on every response path.
                    e.printStackTrace();
                    listView.onRefreshComplete();
                    CommonToast.commonToast(QuestionBankActivity.this, "数据解析失败");
                }
                cancelProgress();
            }
        });
    }

    /**
     * Fetches the catalog entries for the class once, from `initView`. Names and ids are appended
     * at matching positions, so index i in the dialog maps to `courseCatalogIds` index i.
     */
    private void courseCatalog() {
        Map<String, String> map = new HashMap<>();
        map.put("lanclassId", model.getId().toString());
        OkHttpUtils.post().url(BaseUrl.getUrl("/lanclass/teacherExam/courseCatalogList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken()).params(map).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception errorMessage, int id) {
                CommonToast.commonToast(QuestionBankActivity.this, errorMessage.getMessage());
            }

            @Override
            public void onResponseCall(String string, int id) {
                CourseCatalogResult result = new CourseCatalogResult();
                try {

                    result = ObjectMapperFactory.getInstance().readValue(string,
                            CourseCatalogResult.class);
                    // The lists are only appended to here, never cleared, so another call would
                    // add the entries a second time.
                    if (result.isSuccess()) {
                        courseCatalogs = result.getObj();
                        if (courseCatalogs != null) {
                            // id "1" marks the "all" entry, which clears the catalog filter
                            courseCatalogsName.add("全部");
                            courseCatalogIds.add("1");
                            for (int i = 0; i < courseCatalogs.size(); i++) {
                                courseCatalogsName.add(courseCatalogs.get(i).getTitle());
                                courseCatalogIds.add(courseCatalogs.get(i).getId().toString());
                            }
                        }

                    }
                } catch (Exception e) {

                    e.printStackTrace();

                }

            }
        });
    }


    /**
     * An empty argument sets the select-all state, and any element clears it. The counter is then
     * recomputed from `check` by counting its true entries.
     */
    public void isChoose_all(List<Boolean> isChecks) {
        if (isChecks.size() == 0) {
            is_choose_all = true;
            btn_choose_all.setChecked(true);
        } else {
            is_choose_all = false;
            btn_choose_all.setChecked(false);
        }

        List<Boolean> list = new ArrayList<>();
        for (int i = 0; i < check.size(); i++) {
            if (check.get(i)) {
                list.add(check.get(i));
            }
        }

        StringUtil.setTextForView(how_many_questions, "已选" + list.size() + "题");
        adapter.notifyDataSetChanged();
    }


    /**
     * Puts the ticked questions and the class model into the result intent. Result code 201906
     * goes to whichever activity started this one for a result, and `finish` then closes the
     * screen.
     */
    private void submit(List<QuestionInfoVO> newList, String questionIds) {
        Intent intent = new Intent(this, CreatedTestListActivity.class);
        Bundle bundle = new Bundle();
        // `newList` is an `ArrayList`, which implements `Serializable`, so the cast succeeds.
        bundle.putSerializable("newList", (Serializable) newList);
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        setResult(201906, intent);
        finish();
    }
}
