/*
 * Shows a student's personal statistics page from fixed values built inside the activity, not from
 * a server. initView sets the title bar and then calls initData. initData builds a
 * StatisticsStuInfo and writes its sign-in summary and four counts into the injected views. It
 * then hands the three attendance series and their date labels to SimpleChartView.
 */
package com.code.education.business.mine.myStatistics;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.code.education.R;
import com.code.education.business.bean.StatisticsStuInfo;
import com.code.education.business.mine.myCollection.SimpleChartView;
import com.code.education.frame.annotation.InjectView;
import com.code.education.frame.base.BaseActivity;
import com.code.education.frame.utils.CommonStyle;
import com.code.education.frame.widget.RoundAngleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyStatisticsStuActivity extends BaseActivity {

    @InjectView(id = R.id.pic)
    private RoundAngleImageView pic;
    @InjectView(id = R.id.text)
    private TextView text;
    @InjectView(id = R.id.exam)
    private TextView exam;
    @InjectView(id = R.id.material)
    private TextView material;
    @InjectView(id = R.id.course)
    private TextView course;
    @InjectView(id = R.id.interaction)
    private TextView interaction;
    @InjectView(id = R.id.chart_view)
    private SimpleChartView chartView;

    StatisticsStuInfo info;

    private List<Integer> not_in;
    private List<Integer> late_in;
    private List<Integer> early_out;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonStyle.fullScreen(getActivity());
        setContentView(R.layout.activity_my_statistics_stu);


    }

    @Override
    protected void initView() {
        showTopBack();
        showTopTitle("个人统计");
        initData();
    }

    @Override
    protected void setOnClickListener() {

    }

    public void initData() {
        // Each of the three series holds seven values, one per date label given to the chart
        // below, so the lists and the labels line up by index.
        not_in = new ArrayList<>(Arrays.asList(3, 4, 6, 5, 6, 8, 7));
        late_in = new ArrayList<>(Arrays.asList(12, 10, 13, 14, 10, 9, 11));
        early_out = new ArrayList<>(Arrays.asList(2, 2, 3, 1, 1, 0, 1));
        info = new StatisticsStuInfo(18, 21, not_in, late_in, early_out, 12, 15, 9, 6);
        pic.setBackgroundResource(R.drawable.pic);
        // The float cast makes the division fractional instead of integer. With counts of 18 and
        // 21 the rate is 18 / 21 * 100 = 85.714..., which the "0.00" pattern prints as 85.71.
        text.setText("共签到"+info.getSign_in_num()+"次，总平均签到率"+(new DecimalFormat("0.00").format((float)info.getSign_in_num() / info.getSign_in_need()*100))+"%");
        // Appending an empty string turns the value into a String, so setText shows it as text.
        exam.setText(info.getExam()+"");
        material.setText(info.getMaterial()+"");
        course.setText(info.getCourse()+"");
        interaction.setText(info.getInteraction()+"");
        // The chart gets seven date labels here, one for each entry of the late_in, early_out and
        // not_in lists set just after.
        chartView.setTime_list(new ArrayList<>(Arrays.asList("20181201","20181202","20181203","20181204","20181205","20181206","20181207")));
        chartView.setLate_in(late_in);
        chartView.setEarly_out(early_out);
        chartView.setNot_in(not_in);
    }

    @Override
    protected void reload() {

    }

    @Override
    public void onSingleClick(View v) {

    }

}
