/*
 * Shows the agreement text from a bundled string resource under the title 用户协议, with a back button
 * that closes the screen.
 */
package com.code.education.business.mine.mySetting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.utils.CommonStyle;

/**
 * 用户协议: the user service agreement and privacy policy, shipped with the app, so it can be read
 * before logging in.
 */
public class UserAgreementActivity extends BaseActivity {
    @InjectView(id = R.id.btn_back)
    private ImageButton btn_back;
    @InjectView(id = R.id.agreement)
    private TextView agreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_user_agreement);
    }

    @Override
    protected void initView() {
        showTopTitle("用户协议");
        agreement.setText(R.string.user_agreement_text);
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

    /**
     * Nothing to refresh: the text is set once in initView.
     */
    @Override
    protected void reload() {
    }
}
