/*
 * A reusable single-field editor. The caller passes a title extra, which becomes the header and
 * the hint. On submit the typed text goes back as the content extra with RESULT_OK. Empty input
 * only shows a toast and keeps the screen open. Back finishes without calling setResult, so the
 * caller gets Android's default cancelled result.
 */
package com.code.education.business.mine.myInformation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.widget.CommonToast;

public class CommonChangeTextActivity extends BaseActivity {
    private String title;
    @InjectView(id = R.id.edit_box_1)
    private EditText edit_box_1;
    @InjectView(id = R.id.submit)
    private TextView submit;
    @InjectView(id = R.id.btn_back)
    private ImageButton btn_back;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_commom_change_text);
        CommonStyle.fullScreen(getActivity());
        this.context = getActivity();
    }

    @Override
    protected void setOnClickListener() {
        this.btn_back.setOnClickListener(this);
        this.submit.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View view) {
        switch ((view.getId())) {
            case (R.id.btn_back):
                this.finish();
                break;
            case (R.id.submit):
                this.submit();
                break;
        }

    }

    @Override
    protected void initView() {
        Intent intent = this.getIntent();
        // If the caller omits the title extra this is null, and string concatenation then puts the
        // word null into the hint and the toast.
        this.title = intent.getStringExtra("title");
        this.showTopTitle(this.title);
        this.edit_box_1.setHint("请设置" + this.title);
    }

    public void submit() {
        if (!(this.edit_box_1.getText() != null && !this.edit_box_1.getText().toString().equals(""))) {
            CommonToast.commonToast(getActivity(), "请输入" + this.title);
        } else {
            // Reuses the incoming intent, so the title extra travels back to the caller alongside
            // content.
            Intent intent = getIntent();
            intent.putExtra("content", this.edit_box_1.getText().toString());
            setResult(RESULT_OK, intent);
            this.finish();
        }
    }

    @Override
    protected void reload() {
    }

}
