/*
 * Shows a teaching class's summary statistics and two score-band bar charts, and opens the
 * per-student list for the same class. initView reads the model extra and then sends three
 * independent GET requests to teachStatistics endpoints, each carrying the class id and the token.
 * The info response fills seven labels from named keys of a generic map. The performance and
 * progress responses each hold counts keyed by the band labels, which showBands turns into five
 * bars on chart and chart1. Each request calls showProgress and cancelProgress on its own. The
 * responses may arrive in any order because each updates separate views.
 */
package com.code.education.business.center.fragment.teacher;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.TeachingClassVO;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.BarChartManager;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Needs a serialized TeachingClassVO under the "model" extra, since all three requests read its
 * id.
 */
public class TeachingStatisticsActivity extends BaseActivity {

    @InjectView(id = R.id.chart)
    private BarChart chart;
    @InjectView(id = R.id.chart1)
    private BarChart chart1;

    @InjectView(id = R.id.layout_course)
    private LinearLayout layout_course;
    @InjectView(id = R.id.tx_pass_rate)
    private TextView tx_pass_rate;
    @InjectView(id = R.id.tx_class_count)
    private TextView tx_class_count;
    @InjectView(id = R.id.tx_average_attendance)
    private TextView tx_average_attendance;
    @InjectView(id = R.id.tx_task_count)
    private TextView tx_task_count;
    @InjectView(id = R.id.tx_task_average_grade)
    private TextView tx_task_average_grade;
    @InjectView(id = R.id.tx_test_count)
    private TextView tx_test_count;
    @InjectView(id = R.id.tx_test_average_grade)
    private TextView tx_test_average_grade;

    /**
     * Read in initView and forwarded unchanged when the per-student list is opened.
     */
    public TeachingClassVO model;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_statistics);
        CommonStyle.fullScreen(getActivity());

    }

    @Override
    protected void setOnClickListener() {
        layout_course.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.layout_course:
                // Passes the same class under the "model" key that StudentAchievementsActivity
                // reads in its initView.
                Intent intent = new Intent(TeachingStatisticsActivity.this, StudentAchievementsActivity.class);
                intent.putExtra("model", model);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void initView() {
        showTopBack();
        // Both charts start with five zero-height bars; the two analyses redraw them with their band counts.
        showBarChartAlong();
        // Must be read before the three requests below, which all dereference model.
        model = (TeachingClassVO) getIntent().getSerializableExtra("model");
        getTeachClassInfo();
        queryPerformanceAnalysis();
        queryProgressAnalysis();

    }

    /**
     * Empty, so nothing is requested again on reload.
     */
    @Override
    protected void reload() {

    }

    /**
     * Draws placeholder bars so both charts have their axes and labels before any response
     * arrives.
     */
    private void showBarChartAlong() {

        BarChartManager barChartManager = new BarChartManager(chart);
        List<BarEntry> barEntries = new ArrayList<>();
        barEntries.add(new BarEntry(1f, 0f));
        barEntries.add(new BarEntry(2f, 0f));
        barEntries.add(new BarEntry(3f, 0f));
        barEntries.add(new BarEntry(4f, 0f));
        barEntries.add(new BarEntry(5f, 0f));

        // Six labels for five bars, the last one empty; showBands uses only the first five, which
        // also serve as the response keys.
        String[] columns = new String[]{"0-19", "20-39", "40-59", "60-79", "80-100",""};
        // The same colour and numeric arguments as in showBands, so the placeholder and the filled
        // chart share their styling.
        barChartManager.showBarChart(barEntries, columns, 0.1f,13f, "", Color.parseColor("#5a74e3"));

        BarChartManager barChartManager1 = new BarChartManager(chart1);
        List<BarEntry> barEntries1 = new ArrayList<>();
        barEntries1.add(new BarEntry(1f, 0f));
        barEntries1.add(new BarEntry(2f, 0f));
        barEntries1.add(new BarEntry(3f, 0f));
        barEntries1.add(new BarEntry(4f, 0f));
        barEntries1.add(new BarEntry(5f, 0f));
        String[] columns1 = new String[]{"0-19", "20-39", "40-59", "60-79", "80-100",""};
        barChartManager1.showBarChart(barEntries1, columns1, 0.1f, 13f,"",  Color.parseColor("#5a74e3"));

    }

    /** Draws the chart's five bars with the students that the answer counts in each band ("0-19" ... "80-100"). */
    private void showBands(BarChart barChart, Map<String, Object> bands) {
        String[] columns = new String[]{"0-19", "20-39", "40-59", "60-79", "80-100",""};
        List<BarEntry> barEntries = new ArrayList<>();
        // Bars sit at x = 1..5 in label order. Example: a map with "0-19" → 2 and "80-100" → 7
        // gives a bar of height 2 at x = 1 and of height 7 at x = 5.
        for (int i = 0; i < 5; i++) {
            // Cast through Number so that any numeric type the parser produced is accepted; a
            // missing band key throws here, and the caller's catch prints it, leaving the
            // placeholder chart in place.
            barEntries.add(new BarEntry(i + 1f, ((Number) bands.get(columns[i])).floatValue()));
        }
        new BarChartManager(barChart).showBarChart(barEntries, columns, 0.1f, 13f, "", Color.parseColor("#5a74e3"));
    }

    /**
     * Fills the summary labels from the class's statistics info.
     */
    private void getTeachClassInfo() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("classId", String.valueOf(model.getId()));
        map.put("token", WorkApplication.getmSpUtil().getToken());
        OkHttpUtils.get().url(BaseUrl.getUrl("/statistics/teachStatistics/teachStatisticsInfo")).addHeader("token", WorkApplication.getmSpUtil().getToken()).params(map).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onResponseCall(String response, int id) {
                CommonResult commonResult = new CommonResult();
                try {
                    commonResult = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                    if (commonResult.isSuccess()) {

                        // Unchecked cast; a successful response is expected to carry a key/value
                        // object.
                        Map<String,Object> map = (Map<String,Object>) commonResult.getObj();
                        // Every key must be present: a missing one throws, and the catch prints
                        // it, which leaves this and the later labels unchanged. The two rates and
                        // the two averages get a "%" suffix; the three counts are shown as they
                        // come.
                        tx_pass_rate.setText(map.get("signRate").toString() + "%");
                        tx_class_count.setText(map.get("lanclassCount").toString());
                        tx_average_attendance.setText(map.get("statePass").toString() + "%");
                        tx_task_count.setText(map.get("homeworkCount").toString());
                        tx_task_average_grade.setText(map.get("homeworkAverge").toString() + "%");
                        tx_test_count.setText(map.get("examCount").toString());
                        tx_test_average_grade.setText(map.get("testAverge").toString() + "%");

                    } else {
                        CommonToast.commonToast(getActivity(), commonResult.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after success, failure and caught exceptions, closing the progress shown
                // for this request.
                cancelProgress();
            }

            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
                cancelProgress();
            }
        });
    }

    /**
     * Fetches the score bands for the performance chart.
     */
    private void queryPerformanceAnalysis() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("classId", String.valueOf(model.getId()));
        map.put("token", WorkApplication.getmSpUtil().getToken());
        OkHttpUtils.get().url(BaseUrl.getUrl("/statistics/teachStatistics/performanceAnalysis")).addHeader("token", WorkApplication.getmSpUtil().getToken()).params(map).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onResponseCall(String response, int id) {
                CommonResult commonResult = new CommonResult();
                try {
                    commonResult = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                    if (commonResult.isSuccess()) {
                        Map<String,Object> map= (Map<String, Object>) commonResult.getObj();
                        // Performance bands go to the first chart.
                        showBands(chart, map);
                    } else {
                        CommonToast.commonToast(getActivity(), commonResult.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cancelProgress();

            }

            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(getActivity(), e.getMessage());
                cancelProgress();
            }
        });
    }

    /**
     * Fetches the score bands for the progress chart.
     */
    private void queryProgressAnalysis() {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("classId", String.valueOf(model.getId()));
        map.put("token", WorkApplication.getmSpUtil().getToken());
        OkHttpUtils.get().url(BaseUrl.getUrl("/statistics/teachStatistics/progressAnalysis")).addHeader("token", WorkApplication.getmSpUtil().getToken()).params(map).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onResponseCall(String response, int id) {
                CommonResult commonResult = new CommonResult();
                try {
                    commonResult = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                    if (commonResult.isSuccess()) {
                        Map<String,Object> map= (Map<String, Object>) commonResult.getObj();
                        // Progress bands go to the second chart.
                        showBands(chart1, map);
                    } else {
                        CommonToast.commonToast(getActivity(), commonResult.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cancelProgress();
            }

            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                // A network error only shows its message; the chart keeps its zero placeholder
                // bars.
                CommonToast.commonToast(getActivity(), e.getMessage());
                cancelProgress();
            }
        });
    }
}
