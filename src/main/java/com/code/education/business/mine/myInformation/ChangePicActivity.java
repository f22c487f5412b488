/*
 * Shows the activity_change_pic layout in full-screen style and nothing more; its listener, click,
 * view and reload hooks are all empty, so the screen itself handles no input.
 */
package com.code.education.business.mine.myInformation;

import android.os.Bundle;
import android.view.View;

import com.code.education.R;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.utils.CommonStyle;

public class ChangePicActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_change_pic);
        CommonStyle.fullScreen(getActivity());
    }

    @Override
    protected void setOnClickListener() {
    }

    @Override
    public void onSingleClick(View view) {

    }

    @Override
    protected void initView() {

    }


    @Override
    protected void reload() {
    }
}
