/*
 * Draws a line chart of three integer series across seven labelled columns on a white background.
 * onMeasure stores the exact size it is given and splits the area inside fixed borders into seven
 * columns and seven rows. onDraw then draws eight grid lines labelled 0 to 14, the seven x labels,
 * and one polyline per series. The series come from the four-argument constructor or the setters,
 * and the labels come only from setTime_list. Each list must hold at least seven entries before
 * the view draws.
 */
package com.code.education.business.mine.myCollection;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SimpleChartView extends View{

    /**
     * x_start and y_start hold the previous point while a series is drawn. Their starting values
     * are replaced before first use, because no line is drawn at i == 0.
     */
    private int x_start=70,y_start=20,  x_span, y_span;
    /**
     * Used as the size only when a measure mode is UNSPECIFIED. The borders are fixed pixel
     * margins around the plot area.
     */
    private int x_length=300, y_length=180, top_bord=30, bottom_bord=100, left_bord=80, right_bord=30;

    private List<Integer> not_in;
    private List<Integer> late_in;
    private List<Integer> early_out;
    private List<String> time_list;

    public SimpleChartView(Context context) {
        super(context);
    }

    public SimpleChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SimpleChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SimpleChartView(Context context, List<Integer> not_in, List<Integer> late_in,
                           List<Integer> early_out) {
        super(context);
        this.not_in = not_in;
        this.late_in = late_in;
        this.early_out = early_out;
    }

    /**
     * 测量
     * @param widthMeasureSpec 父类容器感觉自身设置所提供的width大小以及对于该view大小的约束模式
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec) {

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // Only EXACTLY is accepted. AT_MOST throws, and UNSPECIFIED keeps the default length.
        if(widthSpecMode == MeasureSpec.EXACTLY){
            x_length = widthSpecSize;
        }else if(widthSpecMode==MeasureSpec.AT_MOST) {
            throw new IllegalArgumentException("width must be EXACTLY,you should set like android:width=\"200dp\"");
        }

        if(heightSpecMode==MeasureSpec.EXACTLY){
            y_length = heightSpecSize;
        }else if(heightSpecMode==MeasureSpec.AT_MOST){
            throw new IllegalArgumentException("height must be EXACTLY,you should set like android:height=\"200dp\"");
        }
        setMeasuredDimension(x_length,y_length);

        // With the default 300x180 size, x_span = (300-80-30)/7 = 27 and y_span = (180-30-100)/7 =
        // 7, using integer division.
        x_span = (x_length - left_bord - right_bord) / 7;
        y_span = (y_length - top_bord - bottom_bord) / 7;
    }

    /**
     * 绘制 view内容
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {

        canvas.drawColor(Color.WHITE);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(30);
        paint.setStrokeWidth(4);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true); // 消除锯齿

        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        //画横格
        for(int i=0; i<=7; i++){
            // setColor resets the alpha, so the alpha has to be set again after it on each pass.
            paint.setColor(Color.GRAY);
            paint.setAlpha(150);
            canvas.drawLine(left_bord, y_length - bottom_bord - y_span * i,
                    x_length - right_bord, y_length - bottom_bord - y_span * i, paint);
        }

        //标y坐标
        for(int i=0; i<=7; i++) {
            paint.setColor(Color.BLACK);
            // Each grid row stands for 2 units, so the labels read 0, 2, … 14. Each label is drawn
            // at x = 40, y_span/7 below its line.
            canvas.drawText(String.valueOf(i*2), 40, y_length - bottom_bord - y_span * i + y_span / 7, paint);
        }

        //标x坐标
        for(int i=0; i<7; i++) {
            paint.setColor(Color.BLACK);
            // The x of a label is the centre of its column: left_bord + x_span/2 + x_span*i.
            canvas.drawText(time_list.get(i), left_bord + x_span/2 + x_span *i, y_length - bottom_bord / 2, paint);
        }

        paint.setStrokeWidth(8);
        //点
        for(int i=0; i<7; i++){
            paint.setColor(Color.argb(255,237,128,54));
            // A point sits y_span*value/2 above the bottom border, so a value of 4 lands on the
            // second grid line. Multiplying before dividing keeps odd values at half a row.
            if(i>0) canvas.drawLine(x_start, y_start, left_bord+x_span/2+x_span *i,
                    y_length - bottom_bord - y_span * late_in.get(i) / 2, paint);
            // A segment is drawn from the stored point to the current one, then the current point
            // is stored for the next pass.
            x_start = left_bord+x_span/2+x_span*i;
            y_start = y_length - bottom_bord - y_span *late_in.get(i)/2;
        }
        // Later series are painted over earlier ones. Resetting the start at i == 0 keeps this
        // series from joining the last point of the previous one.
        for(int i=0; i<7; i++){
            paint.setColor(Color.argb(255,63,81,181));
            if(i>0) canvas.drawLine(x_start, y_start, left_bord+x_span/2 + x_span *i ,
                    y_length - bottom_bord - y_span * not_in.get(i) / 2, paint);
            x_start = left_bord+x_span/2+x_span*i;
            y_start = y_length - bottom_bord - y_span *not_in.get(i)/2;
        }
        for(int i=0; i<7; i++){
            // An alpha of 150 makes this series semi-transparent over the lines beneath it.
            paint.setColor(Color.argb(150,29,30,30));
            if(i>0) canvas.drawLine(x_start, y_start, left_bord+x_span/2 + x_span *i,
                    y_length - bottom_bord - y_span * early_out.get(i) / 2, paint);
            x_start = left_bord+x_span/2+x_span*i;
            y_start = y_length - bottom_bord - y_span *early_out.get(i)/2;
        }
    }

    /**
     * 设置坐标值
     */
    public void setTime_list(ArrayList time_list){
        this.time_list = time_list;
    }
    public void setNot_in(List<Integer> not_in){
        this.not_in = not_in;
    }
    public void setLate_in(List<Integer> late_in){
        this.late_in = late_in;
    }
    public void setEarly_out(List<Integer> early_out){
        this.early_out = early_out;
    }

}
