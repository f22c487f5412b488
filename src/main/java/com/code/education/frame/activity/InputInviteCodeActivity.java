/*
 * Lets the user type an invite code and, on commit, starts JoinClassByInviteCodeActivity with that
 * text in the "code" extra under request code 9001.
 */
package com.code.education.frame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.utils.CommonStyle;

public class InputInviteCodeActivity extends BaseActivity {
    @InjectView(id = R.id.input)
    private EditText input;
    @InjectView(id = R.id.commit)
    private TextView commit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_invite_code);
        CommonStyle.fullScreen(getActivity());
    }

    @Override
    protected void setOnClickListener() {
        commit.setOnClickListener(this);
        input.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()){
            case R.id.commit:
                Intent intent=new Intent(InputInviteCodeActivity.this,JoinClassByInviteCodeActivity.class);
                // The text is passed exactly as typed, with no empty or length check; the next
                // screen sends it to the server as inviteQrCodeText.
                intent.putExtra("code",input.getText().toString());
                startActivityForResult(intent,9001);

                break;
        }
    }

    @Override
    protected void reload() {

    }

    @Override
    protected void initView() {
        showTopBack();

    }
}
