/*
 * Shows a list of students handed over by the launching screen. initData puts the serializable
 * 'list' extra into a vertical RecyclerView through StudentListAdapter, and the 'title' extra
 * becomes the top title. Tapping a row only shows a toast with that student's name.
 */
package com.code.education.business.mine.myExam;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.code.education.R;
import com.code.education.business.bean.MyStudentInfo;
import com.code.education.business.mine.adapter.StudentListAdapter;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.widget.CommonToast;

import java.util.ArrayList;
import java.util.List;

public class MyExamStudentListActivity extends BaseActivity {

    @InjectView(id = R.id.recycler_view)
    private RecyclerView recycler_view;

    private StudentListAdapter adapter;
    private List<MyStudentInfo> list;

    private String title;
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set first because initData, run from initView, builds the adapter and layout manager
        // with it.
        mContext = getActivity();
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());

        setContentView(R.layout.activity_my_work_student_list);
    }

    @Override
    protected void initView() {
        initData();
        title = getIntent().getStringExtra("title");
        showTopTitle(title);
    }

    @Override
    protected void setOnClickListener() {

    }

    @Override
    public void onSingleClick(View v) {

    }

    public void initData(){

        // The extra must be an ArrayList of MyStudentInfo, otherwise the cast throws
        // ClassCastException.
        list = (ArrayList<MyStudentInfo>)getIntent().getSerializableExtra("list");

        adapter = new StudentListAdapter(mContext, (ArrayList<MyStudentInfo>) list);
        recycler_view.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager0 = new LinearLayoutManager(mContext);
        linearLayoutManager0.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(linearLayoutManager0);
        adapter.setCallback(new StudentListAdapter.Callback() {
            @Override
            public void onClick(View view, int i) {
                // The index comes from the adapter and reads the same list it displays.
                CommonToast.commonToast(mContext,"click item "+list.get(i).getName());
            }
        });

    }

    @Override
    protected void reload() {

    }

}
