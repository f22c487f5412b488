/*
 * Shows the activity_release_sign_in layout; every BaseActivity hook it overrides (reload,
 * setOnClickListener, initView, onSingleClick) is empty, so it adds no click handling or data
 * loading of its own.
 */
package com.code.education.business.center.fragment.teacher.Classroom.signIn;

import android.os.Bundle;
import android.view.View;

import com.code.education.R;
import com.code.education.frame.base.BaseActivity;

public class ReleaseSignInActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_sign_in);
    }

    @Override
    protected void reload() {

    }

    @Override
    protected void setOnClickListener() {

    }

    @Override
    protected void initView() {

    }

    @Override
    public void onSingleClick(View v) {

    }
}
