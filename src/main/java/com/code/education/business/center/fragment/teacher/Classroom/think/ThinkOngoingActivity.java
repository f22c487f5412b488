/*
 * Shows participation statistics for one brainstorming topic as a two-slice pie chart, along with
 * the number of people who took part and who did not. initView reads the LanclassDiscussVO "model"
 * from the intent and requests the statistics, and the refresh button repeats that request. On
 * success the response object replaces info, and initDate pushes its two counts into circle_view
 * and the two labels. reload is empty, so any reload call from the base class does nothing on this
 * screen.
 */
package com.code.education.business.center.fragment.teacher.Classroom.think;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassDiscussStatisticsVO;
import com.code.education.business.bean.LanclassDiscussStatisticsVOResult;
import com.code.education.business.bean.LanclassDiscussVO;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.LinePieView;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 *  进行中任务统计
 */
public class ThinkOngoingActivity extends BaseActivity {

    private Context context;
    @InjectView(id = R.id.refresh)
    private ImageView refresh;
    @InjectView(id = R.id.circle_view)
    private LinePieView circle_view;
    @InjectView(id = R.id.num_1)
    private TextView num_1;
    @InjectView(id = R.id.num_2)
    private TextView num_2;

    /**
     * Starts as an empty object and is replaced by each successful response. initDate runs only
     * after that replacement.
     */
    private LanclassDiscussStatisticsVO info = new LanclassDiscussStatisticsVO();
    /**
     * The topic being measured; its id is sent as discussId.
     */
    private LanclassDiscussVO model;


    /**
     * The parameter type accepts only a ThinkStatisticActivity as the caller. The result request
     * code is 9001.
     */
    public static void enterIn(ThinkStatisticActivity mActivity, LanclassDiscussVO model) {
        Intent intent = new Intent(mActivity, ThinkOngoingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model",model);
        intent.putExtras(bundle);
        mActivity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_think_ongoing);
        CommonStyle.fullScreen(getActivity());
        context = getActivity();
    }

    @Override
    protected void setOnClickListener() {
        refresh.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.refresh:
                // Sends a new statistics request; the chart and labels change only when it
                // succeeds.
                queryDiscussStatistics();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        model = (LanclassDiscussVO) getIntent().getSerializableExtra("model");
        showTopBack();
        showTopTitle("头脑风暴统计");
        queryDiscussStatistics();
    }

    @Override
    protected void reload() {

    }

    /**
     * 初始化数据
     */
    public void initDate() {
        // The arrays line up by index: index 0 pairs the partake count with "已参加" and the first
        // color, and index 1 pairs the other count with "未参加" and the second color. For example,
        // counts of 12 and 8 give the labels "12人" and "8人".
        int[] rate = {info.getPartakeCount(),info.getNotPartakeCount()};
        String[] content = {"已参加","未参加"};
        // One color int per slice, matched to rate and content by position.
        int[] mColors = {0xff92d050,0xffffc000};
        circle_view.setData(rate,content,mColors,"头脑风暴");
        num_1.setText(rate[0] +"人");
        num_2.setText(rate[1] +"人");
    }


    /**
     * 获取统计
     * */
    public void queryDiscussStatistics() {
        // No progress indicator is used here. The token goes both in the query parameters and in
        // the header.
        Map<String, String> params = new HashMap<String, String>();
        params.put("discussId", model.getId().toString());
        params.put("token", WorkApplication.getmSpUtil().getToken());
        OkHttpUtils.get().url(BaseUrl.getUrl("/lanclass/teacherLanclassDiscuss/queryBrainstormingStatistics"))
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
                        LanclassDiscussStatisticsVOResult result = new LanclassDiscussStatisticsVOResult();
                        try {
                            result = ObjectMapperFactory.getInstance().readValue(response, LanclassDiscussStatisticsVOResult.class);
                            if (result.isSuccess()) {
                                // The whole statistics object is replaced, not merged, before the
                                // chart is redrawn.
                                info = result.getObj();
                                initDate();
                            } else {
                                CommonToast.commonToast(getActivity(), result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parsing errors and any exception thrown while updating the chart in
                            // initDate are caught here and shown as a toast.
                            CommonToast.commonToast(ThinkOngoingActivity.this, e.getMessage());
                        }
                    }
                });
    }
}
