/*
 * Builds a screen on the same login_activity layout as LoginActivity, with an empty hook for every
 * BaseActivity callback, so no control on it is wired.
 */
package com.code.education.business.main;

import android.os.Bundle;
import android.view.View;

import com.code.education.R;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.utils.CommonStyle;

public class LoginWithMessageActivity extends BaseActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.login_activity);

        CommonStyle.fullScreen(getActivity());

    }

    @Override
    protected void setOnClickListener() {
        
    }

    @Override
    protected void reload() {
        
    }

    @Override
    public void onSingleClick(View v) {
        
    }

    @Override
    protected void initView() {
        
    }


}
