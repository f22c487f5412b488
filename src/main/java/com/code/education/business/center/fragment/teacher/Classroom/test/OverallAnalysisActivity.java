/*
 * Shows a teacher's score analysis for one exam task: the average score, the average time used and
 * a bar chart of how many students fell into each score band. enterIn passes the task to the
 * screen, and initView reads it before getInfo posts its id to the analysis endpoint. A successful
 * reply is kept as a map of named integers in resultMap. initData pulls the five band counts from
 * that map, in a fixed order, into values, and initChartBar turns them into labelled bars. The
 * chart setup, both showBarChart variants and the selection listener share the axis fields that
 * initBarChart assigns, so initBarChart must run first.
 */
package com.code.education.business.center.fragment.teacher.Classroom.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.view.View;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.LanclassExamTask;
import com.code.education.business.bean.TestListInfo;
import com.code.education.frame.Commonbean.CommonResult;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.app.WorkApplication;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.base.BaseUrl;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.utils.MyStringCallback;
import com.code.education.frame.utils.StringUtil;
import com.code.education.frame.widget.CommonToast;
import com.code.education.frame.widget.ObjectMapperFactory;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class OverallAnalysisActivity extends BaseActivity {
    private Context context;
    private LanclassExamTask model;
    private TestListInfo info;
    /**
     * Band counts in chart order (not answered, 0-59, 60-79, 80-89, 90-100), filled by initData
     * and read by index in initChartBar.
     */
    List<Integer> values;
    @InjectView(id = R.id.dataSet1TextView)
    private TextView dataSet1TextView;
    @InjectView(id = R.id.dataSet2TextView)
    private TextView dataSet2TextView;
    @InjectView(id = R.id.score)
    private TextView score;
    @InjectView(id = R.id.time)
    private TextView time;
    @InjectView(id = R.id.barChart)
    private BarChart barChart;
    /**
     * Raw analysis object from the server, cast without checking each value, so keys such as
     * averageScore map straight to the text views.
     */
    Map<String,Integer> resultMap;
    private XAxis xAxis;
    private YAxis leftAxis;
    private YAxis rightAxis;
    private LimitLine limitLine;
    private Legend legend;
    /**
     * Puts the task into the intent under "model", where initView reads it back, and starts this
     * screen for a result with request code 9001.
     */
    public static void enterIn(Activity activity, LanclassExamTask model) {
        Intent intent = new Intent(activity, OverallAnalysisActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9001);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overall_analysis);
        CommonStyle.fullScreen(getActivity());
        context = getActivity();
    }

    @Override
    protected void initView() {
        showTopBack();
        // The task must be read before getInfo, because getInfo sends its id.
        this.model = (LanclassExamTask) getIntent().getSerializableExtra("model");
        showTopTitle("答题分析");
        getInfo();
    }
    @Override
    protected void setOnClickListener() {

    }
    private void getInfo(){
        showProgress();
        Map param=new HashMap<String,String>();
        // The task id and the token go as form fields, and the token also goes as a request
        // header.
        param.put("examTaskId",model.getId().toString());
        param.put("token", WorkApplication.getmSpUtil().getToken());
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        postFormBuilder.url(BaseUrl.getUrl("/lanclass/teacherExam/examAnalysis"));
        postFormBuilder.addHeader("token", WorkApplication.getmSpUtil().getToken());
        postFormBuilder.params(param).build().execute(new MyStringCallback(getActivity()) {
            @Override
            public void onErrorCall(Call call, Exception e, int id) {
                CommonToast.commonToast(OverallAnalysisActivity.this, e.getMessage());
                cancelProgress();
            }
            @SuppressWarnings("unchecked")
            @Override
            public void onResponseCall(String response, int id) {
                // The progress dialog is cancelled after success, after a server-side failure
                // message and after a parse exception; onErrorCall cancels it on its own.
                CommonResult result = new CommonResult();
                try {
                    result = ObjectMapperFactory.getInstance().readValue(response, CommonResult.class);
                    if (result.isSuccess()) {
                        resultMap = (Map<String,Integer>) result.getObj();
                        initData();
                    } else {
                        CommonToast.commonToast(OverallAnalysisActivity.this, result.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonToast.commonToast(OverallAnalysisActivity.this, "数据加载失败");
                }
                cancelProgress();
            }
        });
    }
    public void initData(){
        // Each count is added only when its key is present, so values keeps the band order as long
        // as the server returns all five keys.
        values = new ArrayList<>();
        if (resultMap.get("averageScore") != null){
            StringUtil.setTextForView(score, ""+String.valueOf(resultMap.get("averageScore")));
        }
        if (resultMap.get("averageUseTime") != null){
            // The average time is shown with a trailing prime mark, so a value of 12 reads as 12’.
            StringUtil.setTextForView(time, String.valueOf(resultMap.get("averageUseTime"))+"’");
        }
        if (resultMap.get("noJoinCount") != null){
            values.add(resultMap.get("noJoinCount"));
        }
        if (resultMap.get("zeroCount") != null){
            values.add(resultMap.get("zeroCount"));
        }
        if (resultMap.get("sixtyCount") != null){
            values.add(resultMap.get("sixtyCount"));
        }
        if (resultMap.get("eightyCount") != null){
            values.add(resultMap.get("eightyCount"));
        }
        if (resultMap.get("ninetyCount") != null){
            values.add(resultMap.get("ninetyCount"));
        }
        initChartBar();
    }
    /**
     * Needs values to hold five counts, since the labels read indices 0 to 4. For counts [2, 1, 3,
     * 5, 4], the first label is "未答题(2)" and the bar at x = 2 has height 3.
     */
    public void initChartBar(){
        initBarChart(barChart);
        LinkedHashMap map = new LinkedHashMap();
        List<String> xValues = new ArrayList<>();
        List<Integer> yValues = new ArrayList<>();
        List<Integer> color = Arrays.asList(getResources().getColor(R.color.newcolor),getResources().getColor(R.color.colorNotChecked));
        xValues.add("未答题("+String.valueOf(values.get(0))+")");
        xValues.add("0-59分("+String.valueOf(values.get(1))+")");
        xValues.add("60-79分("+String.valueOf(values.get(2))+")");
        xValues.add("80-89分("+String.valueOf(values.get(3))+")");
        xValues.add("90-100分("+String.valueOf(values.get(4))+")");
        for (int i = 0; i < values.size(); i++) {
            yValues.add(values.get(i));
            
        }
        map.put("学生人数",yValues);
        // One data set, drawn in a single fixed ARGB colour, with the count for band i placed at x
        // = i.
        showBarChart(xValues, yValues, "人数", 0xFF4F81BD);
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                BarDataSet bds = (BarDataSet) barChart.getBarData().getDataSetForEntry(e);
                // Bars sit at whole x positions, so the entry's x is used as the index into the
                // labels. The line shows the band label followed by its count.
                dataSet1TextView.setText(xValues.get((int) e.getX()) + "   " + (int) e.getY());
            }
            
            @Override
            public void onNothingSelected() {
            
            }
        });
        
    }
    /**
     * 图表初始化
     *
     * @param mLineChart
     */
    private void initBarChart(BarChart mLineChart)
    {
        // Turns off zoom, drag and double-tap so the five bars stay fixed in view, and hides the
        // description text. The Y and X animations each run for 1000 ms.
        mLineChart.setBackgroundColor(Color.WHITE);
        mLineChart.setDrawGridBackground(false);
        mLineChart.setDrawBarShadow(false);
        
        mLineChart.setHighlightFullBarEnabled(false);
        
        mLineChart.setDoubleTapToZoomEnabled(false);
        mLineChart.setDragEnabled(false);
        mLineChart.setScaleXEnabled(false);
        mLineChart.setScaleYEnabled(false);
        mLineChart.setScaleEnabled(false);
        // 图表边框
        mLineChart.setDrawBorders(false);
        Description description = new Description();
        description.setEnabled(false);
        mLineChart.setDescription(description);
        mLineChart.animateY(1000, Easing.EasingOption.Linear);
        mLineChart.animateX(1000, Easing.EasingOption.Linear);
        // 轴
        xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A granularity of 1 keeps x labels on whole positions, which matches the bar indices that
        // the label formatters cast to int.
        xAxis.setGranularity(1);
        // 左边坐标
        leftAxis = mLineChart.getAxisLeft();
        // 右边坐标
        rightAxis = mLineChart.getAxisRight();
        // 轴线
        xAxis.setDrawAxisLine(false);
        leftAxis.setDrawAxisLine(false);
        rightAxis.setDrawAxisLine(false);
        // The left axis is hidden, so the right axis carries the dashed grid lines and the count
        // labels.
        leftAxis.setEnabled(false);
        xAxis.setDrawGridLines(false);
        rightAxis.enableGridDashedLine(10f,10f,0f);
        // 图例
        legend = mLineChart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
        //文字大小
        legend.setTextSize(11f);
        // 图例位于底部
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        // 靠左
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
    }
    private void initBarDataSet(BarDataSet barDataSet, int color)
    {
        barDataSet.setColor(color);
        barDataSet.setFormLineWidth(1f);
        barDataSet.setFormSize(15.f);
        // Numbers above the bars are hidden, because each bar's count already appears in its x
        // label.
        barDataSet.setDrawValues(false);
    }
    /**
     * 创建多种颜色多组数据的条形图。
     *
     * @param xValues 底部标识，x轴标签
     * @param map
     * @param color
     */
    public void showBarChart(List<String> xValues, LinkedHashMap<String ,List<Integer>> map, @ColorRes List<Integer> color)
    {
        // Each map entry becomes one data set. A LinkedHashMap keeps insertion order, so the i-th
        // entry gets the i-th colour from the list.
        List<IBarDataSet> groupBarDataSets = new ArrayList<>();
        int i = 0;
        for (Map.Entry<String ,List<Integer>> entry : map.entrySet())
        {
            String name = entry.getKey();
            List<Integer> values = entry.getValue();
            List<BarEntry> list = new ArrayList<>();
            for(int j = 0; j < values.size(); j++){
                list.add(new BarEntry(j, values.get(j)));
            }
            BarDataSet barDataSet = new BarDataSet(list, name);
            initBarDataSet(barDataSet, color.get(i));
            groupBarDataSets.add(barDataSet);
            i++;
        }
        //x轴标注
        xAxis.setValueFormatter(new IAxisValueFormatter()
        {
            @Override
            public String getFormattedValue(float value, AxisBase axis)
            {
                // The absolute value and the modulo keep the index inside the label list for any
                // axis value, so with 5 labels a value of 7 shows label 2.
                int index = (int) Math.abs(value) % xValues.size();
                return xValues.get(index);
            }
        });
        // y轴标注
        rightAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis)
            {
                return "" + (int)value;
            }
        });
        BarData data = new BarData(groupBarDataSets);
        // Each bar is 0.7 / n wide and groupBars uses a group gap of 0.3 and a bar gap of 0, so
        // every group spans 0.3 + n × 0.7 / n = 1.0 x units. With 2 series, each bar is 0.35 wide.
        data.setBarWidth(0.7f / map.size()); // 条形宽度
        data.groupBars(0, 0.3f, 0);
        barChart.setData(data);
        // The x axis runs from 0 to the number of labels, and labels are centred, so each label
        // sits under the middle of its one-unit group.
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum(xValues.size());
        xAxis.setCenterAxisLabels(true);//设置x轴数据偏移
    }
    private void showBarChart(List<String> xValues, List<Integer> yValues, String name, int color)
    {
        // The i-th count becomes a bar at x = i, which lines up with label i in the formatter
        // below.
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        for (int i = 0; i < yValues.size(); i++)
        {
            barEntries.add(new BarEntry(i, yValues.get(i)));
        }
        //一个BarDataSet 就是一个 柱状图（一组）
        BarDataSet barDataSet = new BarDataSet(barEntries, name);
        initBarDataSet(barDataSet, color);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                /*
                注意这里value从0开始 0,1,2,3...
                */
                return xValues.get((int) value);
            }

        });
        rightAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis)
            {
                // Right-axis values are truncated to whole numbers and given a "人" suffix, so 12.0
                // reads as 12人.
                return (int)value + "人";
            }
        });

        BarData data = new BarData(barDataSet);

        // A fixed width of 0.7 / 5 = 0.14 x units per bar, which leaves wide gaps between the five
        // one-unit slots.
        data.setBarWidth(0.7f / 5);
        barChart.setData(data);

    }
    @Override
    protected void reload() {

    }

    @Override
    public void onSingleClick(View v) {

    }
}
