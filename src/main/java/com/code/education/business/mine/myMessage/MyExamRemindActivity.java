/*
 * Lists the exam reminders saved locally for the signed-in account and lets the user open each one
 * or mark all as read. initData loads PushModel rows of type 5 for the stored account, newest
 * first, into a list that the RemindAdapter holds by reference. A tap hands the model to
 * StuExamDetailActivity, not the generic message view, and then records it as read. Confirming the
 * mark-all dialog records every loaded reminder as read. Read changes touch both the model object
 * and its LitePal row by id, then the adapter is notified.
 */
package com.code.education.business.mine.myMessage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.code.education.R;
import com.code.education.business.center.fragment.student.Classroom.exam.StuExamDetailActivity;
import com.code.education.business.mine.adapter.RemindAdapter;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.getui.PushModel;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.DensityUtil;
import com.code.education.frame.widget.CommonToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MyExamRemindActivity extends BaseActivity {

    private Context mContext;
    /**
     * Backing list shared with the adapter. initData only appends to it, so calling initData twice
     * would show each reminder twice.
     */
    private List<PushModel> list = new ArrayList<>();
    @InjectView(id = R.id.recyclerView)
    private RecyclerView recyclerView;
    @InjectView(id = R.id.mark_all)
    private LinearLayout mark_all;
    @InjectView(id = R.id.btn_back)
    private ImageButton btn_back;
    private RemindAdapter adapter;
    @InjectView(id = R.id.layout_view)
    private LinearLayout layout_view;
    @InjectView(id = R.id.layout_nodata)
    private LinearLayout layout_nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message_page);
        CommonStyle.fullScreen(MyExamRemindActivity.this);
        mContext = this;
    }

    @Override
    protected void setOnClickListener() {
        mark_all.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finishWithNeedRefresh();

                break;
            case R.id.mark_all:
                mark_all();
                break;
        }
    }

    @Override
    protected void initView() {
        initData();
        showTopTitle("测验提醒");
    }

    public void initData() {
        // Literal type "5" and the current account select this screen's rows. The descending
        // pushTime order puts the newest reminder first.
        List<PushModel> temp = DataSupport.where("type = ? and account = ?", "5",
                WorkApplication.getmSpUtil().getAccount()).order("pushTime desc").find(PushModel.class);
        if (temp != null) {
            list.addAll(temp);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new RemindAdapter(MyExamRemindActivity.this, list);
            adapter.setOnItemClickListener(new RemindAdapter.Callback() {
                @Override
                public void onClick(View v, int pos) {
                    // The model is passed under "FLAG_PUSH_MODEL" rather than "info".
                    // MessageDetailActivity also accepts that key and lets it override "info".
                    Intent intent = new Intent(mContext, StuExamDetailActivity.class);
                    intent.putExtra("FLAG_PUSH_MODEL",(Serializable) list.get(pos));
                    startActivity(intent);
                    // Only an unread reminder is written and redrawn. The flag and row change
                    // after the exam screen has been started.
                    if(!list.get(pos).isRead()) {
                        list.get(pos).setRead(true);
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("isRead",true);
                        DataSupport.update(PushModel.class, contentValues, list.get(pos).getId());
                        adapter.notifyItemChanged(pos);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        }
        // Runs whether or not the query returned null. An empty list hides the list container and
        // shows the no-data view.
        if (list.isEmpty()) {
            layout_view.setVisibility(View.GONE);
            layout_nodata.setVisibility(View.VISIBLE);
        }
    }

    public void mark_all() {
        // The dialog must be shown before setContentView on its window, or the AlertDialog's own
        // content, installed on first show, would replace the custom layout.
        final Dialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.custom_dialog);
        final WindowManager.LayoutParams lp = window.getAttributes();
        Display dis = getWindowManager().getDefaultDisplay();
        // 135dp tall and 70% of the display width, cast down to an int. For example, a 1440px-wide
        // display gives 1008px.
        lp.height = DensityUtil.dp2px(mContext, 135);
        lp.width = (int) (dis.getWidth() * 0.7);
        dialog.getWindow().setAttributes(lp);
        window.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; read state is untouched.
                dialog.dismiss();
            }
        });
        window.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every loaded reminder is marked read with one database update per row, whatever
                // its previous state. The list is then redrawn once and the dialog closed.
                CommonToast.commonToast(mContext, "全部已读");
                for(int i = 0;i < list.size();i++) {
                    list.get(i).setRead(true);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("isRead",true);
                    DataSupport.update(PushModel.class, contentValues, list.get(i).getId());
                }
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void reload() {

    }
}
