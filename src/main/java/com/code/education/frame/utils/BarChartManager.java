package com.code.education.frame.utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one series of bars in a BarChart, labelled on the x axis.
 */
public class BarChartManager {

    private final BarChart barChart;

    public BarChartManager(BarChart barChart) {
        this.barChart = barChart;
    }

    /**
     * Bars at the entries' x values; x value i is labelled columns[i - 1] (x from 1); barWidth in
     * x units, valueTextSize for the numbers over the bars.
     */
    public void showBarChart(List<BarEntry> entries, final String[] columns, float barWidth, float valueTextSize,
                             String name, int color) {
        BarDataSet dataSet = new BarDataSet(entries, name);
        dataSet.setColor(color);
        dataSet.setValueTextSize(valueTextSize);
        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);
        BarData data = new BarData(dataSets);
        data.setBarWidth(barWidth);
        barChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int index = (int) value - 1;
                return index >= 0 && index < columns.length ? columns[index] : "";
            }
        });
        barChart.setData(data);
        barChart.invalidate();
    }
}
