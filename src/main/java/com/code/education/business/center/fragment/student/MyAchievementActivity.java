/*
 * Student "my achievement" screen: it inflates the my_achievement layout, shows a top back button
 * in initView, and leaves clicks and reload as no-ops.
 */
package com.code.education.business.center.fragment.student;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.code.education.R;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.base.BaseActivity;

/**
 * 学生版-我的成就
 */
public class MyAchievementActivity extends BaseActivity {
    @InjectView(id = R.id.my_achievement_pic)
    ImageView myImageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_achievement);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The height is read in onCreate, right after setContentView, and the margin is computed
        // from half of it.
        int height = myImageView.getHeight();

        params.setMargins(0,-height/2,0,0);
    }

    @Override
    protected void initView() {
        showTopBack();
    }

    @Override
    protected void setOnClickListener() {

    }

    @Override
    protected void reload() {

    }

    @Override
    public void onSingleClick(View view) {

    }
}
