/*
 * Shows the students of one class for one paper and opens a per-student detail screen on tap.
 * initView reads the title, class id, paper id, type and manual-completion flag from the launching
 * intent. Only when both ids were supplied does initData build the list, wire the RecyclerView and
 * its click callback, and call initList. initList fetches every record in one GET request, appends
 * the parsed entries to the list the click callback reads from, and refreshes the adapter. The
 * progress indicator shown before the request is hidden on both the error and the response path.
 */
package com.code.education.business.mine.myWork;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.code.education.R;
import com.code.education.business.bean.CommitPaperListResult;
import com.code.education.business.bean.PaperStudentVO;
import com.code.education.business.center.fragment.teacher.exam.WpExamDetailActivity;
import com.code.education.business.center.fragment.teacher.zuoye.WpJobDetailActivity;
import com.code.education.business.mine.adapter.StudentListAdapter;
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

public class MyWorkStudentListActivity extends BaseActivity {
    private Context mContext;
    @InjectView(id = R.id.recycler_view)
    private RecyclerView recycler_view;

    private StudentListAdapter adapter;

    /**
     * isManualCompletion : 是否手动完成
     */
    private int type;
    private String title;
    private Long classId;
    private Long paperId;
    /**
     * Passed unchanged to whichever detail screen is opened on tap.
     */
    private boolean isManualCompletion;

    /**
     * Created in initData; the click callback indexes it by the tapped position, so rows must stay
     * in the order they were added.
     */
    private List<PaperStudentVO> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so it is already set if the base class's creation steps
        // lead into initView and initData, which hand it to the adapter and the layout manager.
        mContext = getActivity();
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_my_work_student_list);
    }

    @Override
    protected void setOnClickListener() {
    }

    @Override
    public void onSingleClick(View view) {
    }

    @Override
    protected void reload() {

    }

    @Override
    protected void initView() {
        showTopBack();
        title = getIntent().getStringExtra("title");
        // Both ids default to -1 when the extra is absent, and the check below then skips loading
        // entirely, leaving the list empty.
        classId = getIntent().getLongExtra("classId", -1);
        paperId = getIntent().getLongExtra("paperId", -1);
        isManualCompletion = getIntent().getBooleanExtra("isManualCompletion", false);
        // Type 2 opens the exam detail screen on tap; 1, the default, or any other value opens the
        // job detail screen.
        type = getIntent().getIntExtra("type", 1);
        showTopTitle(title);
        if (classId != -1 && paperId != -1) {
            initData();
        }
    }

    public void initData() {
        list = new ArrayList<>();

        // The cast holds because list was just created as an ArrayList.
        adapter = new StudentListAdapter(mContext, (ArrayList<PaperStudentVO>) list);
        recycler_view.setAdapter(adapter);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(manager);

        adapter.setCallback(new StudentListAdapter.Callback() {
            @Override
            public void onClick(View v, int position) {
                if (type == 2) {
                    WpExamDetailActivity.enterIn(MyWorkStudentListActivity.this, list.get(position), isManualCompletion);
                } else {
                    WpJobDetailActivity.enterIn(MyWorkStudentListActivity.this, list.get(position), isManualCompletion);
                }
            }
        });
        initList();
    }

    public void initList() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        // The token goes both in the query parameters and in the request header below.
        params.put("token", WorkApplication.getmSpUtil().getToken());
        params.put("paperId", String.valueOf(paperId));
        params.put("classId", String.valueOf(classId));
        // Page 1 with a limit of 100000 asks for the whole result set in a single call instead of
        // paging.
        params.put("page", "1");
        params.put("limit", "100000");
        OkHttpUtils
                .get()
                .url(BaseUrl.getUrl("/teacherCenter/commitPaperList"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(MyWorkStudentListActivity.this.getActivity(), e.getMessage());
                        cancelProgress();
                    }

                    @Override
                    public void onResponseCall(String response, int id) {

                        // Pre-built so that if parsing throws, the checks below run on this fresh
                        // instance rather than on a null reference.
                        CommitPaperListResult fileClassifyResult = new CommitPaperListResult();
                        try {
                            fileClassifyResult = ObjectMapperFactory.getInstance().readValue(response, CommitPaperListResult.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonToast.commonToast(MyWorkStudentListActivity.this.getActivity(), e.getMessage());
                        }


                        if (fileClassifyResult.isSuccess() && fileClassifyResult.getData() != null) {
                            // Entries are appended to the existing list; nothing here clears it
                            // first, so each call adds to what is already shown.
                            list.addAll(fileClassifyResult.getData());
                            Log.d("classify list:", "" + list);
                            adapter.notifyDataSetChanged();
                        }

                        cancelProgress();
                    }
                });
    }
}
