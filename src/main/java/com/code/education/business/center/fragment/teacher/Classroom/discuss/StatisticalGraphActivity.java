/*
 * Shows how many people took part in one discussion and how many did not, as a labelled pie chart
 * and two counts. initView reads the discussion from the intent and loads its statistics from the
 * server, and the refresh button repeats the same request. Each successful answer replaces info
 * and redraws the chart through initDate.
 */
package com.code.education.business.center.fragment.teacher.Classroom.discuss;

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

public class StatisticalGraphActivity extends BaseActivity {
    private Context  context;

    private LanclassDiscussVO model;
    /**
     * Starts as an empty object and is replaced only by a successful server answer.
     */
    private LanclassDiscussStatisticsVO info=new LanclassDiscussStatisticsVO();

    @InjectView(id = R.id.circle_view)
    private LinePieView circle_view;

    @InjectView(id = R.id.num_1)
    private TextView num_1;

    @InjectView(id = R.id.num_2)
    private TextView num_2;

    @InjectView(id = R.id.refresh)
    private ImageView refresh;




    /**
     * Callable only from DiscussStatisticActivity. It starts this screen for a result with request
     * code 9001, passing the discussion in model.
     */
    public static void enterIn(DiscussStatisticActivity activity, LanclassDiscussVO model) {
        Intent intent = new Intent(activity, StatisticalGraphActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9001);
    }

    @Override
    protected void reload() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistical_graph);
        CommonStyle.fullScreen(getActivity());
    }

    @Override
    protected void setOnClickListener() {
        refresh.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.refresh:
                queryDiscussStatistics();
                break;
        }
    }

    @Override
    protected void initView() {
        model=(LanclassDiscussVO) getIntent().getSerializableExtra("model");
        showTopBack();
        showTopTitle("讨论统计");
        queryDiscussStatistics();

    }


    /**
     * Draws the chart from info. The counts, labels and ARGB colours are index-aligned, so slice 0
     * is the participants and slice 1 the rest. With 12 taking part and 8 not, the chart gets
     * slices of 12 and 8 and the two texts read "12" and "8".
     */
    public void initDate() {
        int[] date = {info.getPartakeCount(), info.getNotPartakeCount()};
        String[] string = {"已参与", "未参与"};
        int[] color = {0xff92D050, 0xffffC000};
        circle_view.setData(date,string,color,"讨论统计");
        num_1.setText(date[0] + "");
        num_2.setText(date[1] + "");
    }

    /**
     * Sends a GET request keyed by the discussion id, with the token as both a parameter and a
     * header. A network error shows as a toast, while an unsuccessful answer or a parse error
     * leaves the chart as it was. No progress indicator is shown while waiting.
     */
    private void queryDiscussStatistics() {
        Map<String, String> params = new HashMap<String, String>();
        // model must hold a non-null id, since the id is turned into a string without a check.
        params.put("discussId", model.getId().toString());
        params.put("token", WorkApplication.getmSpUtil().getToken());
        OkHttpUtils
                .get()
                .url(BaseUrl.getUrl("/lanclass/teacherLanclassDiscuss/queryDiscussStatistics"))
                .addHeader("token", WorkApplication.getmSpUtil().getToken())
                .params(params).build()
                .execute(new MyStringCallback(getActivity()) {

                    @Override
                    public void onErrorCall(Call call, Exception e, int id) {
                        CommonToast.commonToast(getActivity(), e.getMessage());
                    }

                    @Override
                    public void onResponseCall(String data, int id) {
                        LanclassDiscussStatisticsVOResult rep = new LanclassDiscussStatisticsVOResult();
                        try {
                            rep = ObjectMapperFactory.getInstance().readValue(
                                    data, LanclassDiscussStatisticsVOResult.class);
                            if (rep.isSuccess()) {
                                info=rep.getObj();
                                initDate();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                });
    }
}
