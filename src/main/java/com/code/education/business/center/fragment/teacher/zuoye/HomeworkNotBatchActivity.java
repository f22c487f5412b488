/*
 * Configures the shared search screen for uncorrected submissions: the title, tab 0 as the
 * default, 201901 as the back result, and the student-list path with its answer type. It also
 * supplies the adapter, the rows of each page and the extra request parameters.
 */
package com.code.education.business.center.fragment.teacher.zuoye;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.code.education.business.bean.PaperPublishVO;
import com.code.education.business.bean.PaperStudentVO;
import com.code.education.business.bean.PaperStudentVOPGResult;
import com.code.education.business.bean.PaperStudentVOPageInfo;
import com.code.education.business.center.fragment.teacher.zuoye.adapter.NoBatchAdapter;
import com.code.education.frame.Commonbean.PageInfo;
import com.code.education.frame.app.WorkApplication;

import java.util.List;
import java.util.Map;

/**
 * Search screen over the students of one published paper whose submissions are not corrected yet.
 * A row opens the grading screen; grading returns 201901, which reloads the search.
 */
public class HomeworkNotBatchActivity extends HomeworkSearchActivity<PaperStudentVO> {

    public HomeworkNotBatchActivity() {
        super("未批搜索", 0, 201901, "/myTeachingPaperAndExamination/paperStuList", PaperStudentVOPGResult.class);
    }

    public static void enterIn(Activity activity, PaperPublishVO model, int state) {
        enterIn(activity, HomeworkNotBatchActivity.class, model, state);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A grading screen started from a row answers 201901, and then the search runs again from
        // page 1 with the current key.
        if (resultCode == 201901) {
            reload();
        }
    }

    @Override
    protected BaseAdapter newAdapter() {
        return new NoBatchAdapter(this, list, model);
    }

    @Override
    protected List<PaperStudentVO> rows(PageInfo page) {
        // The cast relies on the page inside a PaperStudentVOPGResult being a
        // PaperStudentVOPageInfo.
        return ((PaperStudentVOPageInfo) page).getList();
    }

    @Override
    protected void putParams(Map<String, String> param) {
        param.put("token", WorkApplication.getmSpUtil().getToken());
        param.put("paperId", String.valueOf(model.getPaperId()));
        // state is fixed at 1 here. The token goes into the parameters as well as into the header
        // that the base class adds.
        param.put("state", "1");
    }
}
