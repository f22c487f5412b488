/*
 * Shows one locally stored push message in full and marks it as read. initView takes the PushModel
 * from the launching intent and saves its read flag to the LitePal table by row id. initData then
 * fills the header, title, time and body views from that model. The back button only finishes the
 * activity.
 */
package com.code.education.business.mine.myMessage;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.getui.GetuiPushService;
import com.code.education.frame.getui.PushModel;
import com.code.education.frame.utils.CommonStyle;
import com.igexin.sdk.PushManager;

import java.text.SimpleDateFormat;

import org.litepal.crud.DataSupport;

public class MessageDetailActivity extends BaseActivity {

    @InjectView(id = R.id.time)
    private TextView time;
    @InjectView(id = R.id.title)
    private TextView title;
    @InjectView(id = R.id.inner_title)
    private TextView inner_title;
    @InjectView(id = R.id.content)
    private TextView content;
    @InjectView(id = R.id.btn_back)
    private ImageButton btn_back;

    /**
     * Message on display. initView sets it from the intent extras and initData reads it, so
     * initData needs it already set.
     */
    private PushModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_message_detail);

        PushManager.getInstance().initialize(this.getApplicationContext(), GetuiPushService.class);
    }

    @Override
    protected void setOnClickListener() {
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void initView() {
        // The notice lists pass the model under "info". A "FLAG_PUSH_MODEL" extra, when present,
        // replaces it. One of the two must be non-null, because the read check below uses the
        // model directly.
        model = (PushModel) getIntent().getSerializableExtra("info");
        PushModel temp = (PushModel) getIntent().getSerializableExtra("FLAG_PUSH_MODEL");
        if (temp != null) {
            model = temp;
        }
        // A database write happens only for an unread message. The in-memory flag is flipped and
        // the row with the model's id gets isRead = true, so reopening a read message does no
        // update.
        if (!model.isRead()) {
            model.setRead(true);
            ContentValues contentValues = new ContentValues();
            contentValues.put("isRead",true);
            DataSupport.update(PushModel.class, contentValues, model.getId());
        }

        initData();
    }

    public void initData() {
        // Only types 1, 2 and 6 have their own header text. Any other type, such as 5, leaves the
        // header view unchanged.
        switch (model.getType()) {
            case 1:
                title.setText("公告详情");
                break;
            case 2:
                title.setText("课程详情");
                break;
            case 6:
                title.setText("系统消息详情");
                break;
        }
        // Each field is applied only when non-null, so a missing name, push time or body leaves
        // that view untouched.
        if (model.getName() != null) {
            inner_title.setText(model.getName());
        }
        if (model.getPushTime() != null) {
            // Formats to minute precision on a 24-hour clock, in the device's default time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            time.setText(simpleDateFormat.format(model.getPushTime()));
        }
        if (model.getContent() != null) {
            content.setText(model.getContent());
        }
    }

    @Override
    protected void reload() {

    }
}
