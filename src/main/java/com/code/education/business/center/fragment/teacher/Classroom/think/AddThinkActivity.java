/*
 * Reuses the discussion creation screen for a brainstorm. It inherits the form and the save flow
 * from AddDiscussActivity, and it overrides only the kind string and the create URL that flow asks
 * for.
 */
package com.code.education.business.center.fragment.teacher.Classroom.think;

import android.app.Activity;

import com.code.education.business.bean.LanclassInfo;
import com.code.education.business.center.fragment.teacher.Classroom.discuss.AddDiscussActivity;
import com.code.education.frame.base.BaseUrl;

/*教师端-头脑风暴-新建: the discussion form, sent to createBrainstorming*/
public class AddThinkActivity extends AddDiscussActivity {

    public static void enterIn(Activity activity, LanclassInfo model) {
        // Request code 9001 is the same one AddVoteActivity.enterIn uses.
        activity.startActivityForResult(intent(activity, AddThinkActivity.class, model), 9001);
    }

    @Override
    protected String kind() {
        return "头脑风暴";
    }

    @Override
    protected String createUrl() {
        // The brainstorming create endpoint takes the place of the discussion endpoint, so the
        // same form posts to a different URL.
        return BaseUrl.TEACHER_CREATE_BRAINSTORMING;
    }
}
