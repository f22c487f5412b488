/*
 * Uses the shared search screen for students who have not handed in a paper. The base class does
 * the paging and display; this class supplies tab 2 as the default, 201903 as the back result, the
 * not-submitted path, its parameters, and an adapter that also receives checkedList. pushPaper
 * sends a reminder for a comma-separated list of user ids and reports the outcome in a toast.
 */
package com.code.education.business.center.fragment.teacher.zuoye;

import android.app.Activity;
import android.widget.BaseAdapter;

import com.code.education.business.bean.PaperPublishVO;
import com.code.education.business.bean.UserInfo;
import com.code.education.business.bean.UserInfoPageInfo;
import com.code.education.business.bean.UserInfoResult;
import com.code.education.business.center.fragment.teacher.zuoye.adapter.HomeworkOnOrderAdapter;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.Commonbean.PageInfo;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Search screen over the students who have not handed in a published paper. Each row can remind
 * its student.
 */
public class HomeworkOnOrderActivity extends HomeworkSearchActivity<UserInfo> {

    /**
     * Given to the adapter together with list; nothing in this class reads or changes it.
     */
    private List<UserInfo> checkedList = new ArrayList<>();

    public HomeworkOnOrderActivity() {
        super("未交搜索", 2, 201903, "/myTeachingPaperAndExamination/noCommitStuList", UserInfoResult.class);
    }

    public static void enterIn(Activity activity, PaperPublishVO model, int state) {
        enterIn(activity, HomeworkOnOrderActivity.class, model, state);
    }

    @Override
    protected BaseAdapter newAdapter() {
        return new HomeworkOnOrderAdapter(this, list, checkedList);
    }

    @Override
    protected List<UserInfo> rows(PageInfo page) {
        // The cast assumes the page in a UserInfoResult answer is a UserInfoPageInfo. Any other
        // type throws ClassCastException, which the base class catches and shows in a toast.
        return ((UserInfoPageInfo) page).getList();
    }

    @Override
    protected void putParams(Map<String, String> param) {
        // The paper and the object it was published to are given by objType and objId. No token
        // parameter is added, only the header.
        param.put("paperId", String.valueOf(model.getPaperId()));
        param.put("objType", String.valueOf(model.getObjType()));
        param.put("objId", String.valueOf(model.getObjId()));
    }

    /**
     * Reminds the students whose user ids are listed, comma separated.
     */
    public void pushPaper(String ids) {
        Map<String, String> params = new HashMap<>();
        params.put("classId", String.valueOf(model.getClassId()));
        params.put("paperId", String.valueOf(model.getPaperId()));
        // The ids go as one string, for example "12,15"; the class and the paper come from the
        // published paper.
        params.put("userIds", ids);
        // Uses POST, whereas the searches use GET; the token goes only in the header.
        OkHttpUtils.post().url(BaseUrl.getUrl("/myTeachingPaperAndExamination/pushPaper"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params)
                .build()
                .execute(new MyStringCallback(getActivity()) {
                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                    }

                    @Override
                    public void onResponseCall(String response, int id) {
                        try {
                            CommonResult result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                            if (result.isSuccess()) {
                                CommonToast.commonToast(HomeworkOnOrderActivity.this, "提醒成功");
                            } else {
                                CommonToast.commonToast(HomeworkOnOrderActivity.this, result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure is reported as a failed reminder, even though the
                            // request got an answer.
                            CommonToast.commonToast(HomeworkOnOrderActivity.this, "提醒失败");
                        }
                    }
                });
    }
}
