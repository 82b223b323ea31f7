/*
 * Draws a day as 48 half-hour coloured bars under a row of tick marks, with an hour label every
 * two hours. setData supplies one code per half hour, and each code indexes the four tempColors.
 * refresh posts a DayViewInvalidator to the Handler built in init, so the redraw runs on the
 * thread that created the view. drawChart derives every margin from the measured size of the label
 * "24".
 */
package com.teldevio.android.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import co.cloudman.android.app.R;

public class DayView extends View {
	
	private Bitmap buffer;
	private Paint barPaint,tickPaint,labelPaint;
	private Context context;
	
	private Rect textBounds;
	private int textHeight=0;
	/**
	 * Starts as 48 zeros, so every bar uses tempColors[0] until setData is called.
	 */
	private int []data=new int[48];
	/**
	 * Order is af, lo, norm, hi, and data values index it directly, so each value must be 0 to 3.
	 */
	private int []tempColors=new int[4];
	private String[] labels={"7.0","12.0","20.0","24.5"};
	
	private Handler handler;
	
	public DayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init(context);
	}

	public DayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}

	public DayView(Context context) {
		super(context);
		
		init(context);
	}
	
	private void init(Context context) {
		this.context=context;
		
		textBounds=new Rect();
		
		handler=new Handler();
		
		barPaint=new Paint();
		barPaint.setAntiAlias(true);
		barPaint.setStrokeWidth(2*getResources().getDisplayMetrics().density);
		barPaint.setStyle(Paint.Style.FILL);
		barPaint.setColor(Color.WHITE);
		
		tickPaint=new Paint();
		tickPaint.setAntiAlias(true);
		tickPaint.setStrokeWidth(1);
		tickPaint.setStyle(Paint.Style.FILL);
		tickPaint.setColor(Color.DKGRAY);
		tickPaint.setTextSize(12*getResources().getDisplayMetrics().density);
		tickPaint.setTypeface(Typeface.create("sans-serif-light",Typeface.NORMAL));

		labelPaint=new Paint();
		labelPaint.setAntiAlias(true);
		labelPaint.setStrokeWidth(0);
		labelPaint.setStyle(Paint.Style.FILL);
		labelPaint.setColor(Color.WHITE);
		labelPaint.setTextSize(15*getResources().getDisplayMetrics().density);
		labelPaint.setTypeface(Typeface.create("sans-serif-light",Typeface.NORMAL));
	
		Rect rc=new Rect();
		labelPaint.getTextBounds("2",0,1,rc);
		textHeight=rc.height();
		
		tempColors[0]=getResources().getColor(R.color.bero_temp_af);
		tempColors[1]=getResources().getColor(R.color.bero_temp_lo);
		tempColors[2]=getResources().getColor(R.color.bero_temp_norm);
		tempColors[3]=getResources().getColor(R.color.bero_temp_hi);
		
		// "24" is the widest hour label, and its bounds set the chart's top and side margins in
		// drawChart.
		tickPaint.getTextBounds("24",0,2,textBounds);
	}
	


	private void drawChart(Canvas c) {

        //draw data lines			
		int top=(int)((float)textBounds.height()*1.8f);
		// The top margin of 1.8 label heights leaves room for labels and ticks. The sides are
		// inset by half a label width, so labels centred on the first and last tick stay inside
		// the view.
		Rect r=new Rect(textBounds.width()/2, top, getWidth()-textBounds.width()/2, getHeight());

		barPaint.setStyle(Paint.Style.FILL);
		
		float barWidth=((float)r.width())/48.0f;
		// Runs 49 times so a tick falls on both ends, but bars are drawn only for i < 48. Even i
		// are full hours and get width 3; odd i are half hours and get width 1.
		for(int i=0;i<=48;i++) {
			tickPaint.setStrokeWidth((i%2==0)?3:1);
			
			c.drawLine(r.left+((float)r.width()/48.0f)*(float)i, textBounds.height()+3, r.left+((float)r.width()/48.0f)*(float)i, r.top, tickPaint);
			
			if(i%4==0) {
				// Every fourth slot is an even hour: i=4 gives "2", i=48 gives "24".
				String s=Integer.toString(i/2);
				// Subtracting half the text width centres the label on its tick.
				c.drawText(s, r.left+((float)r.width()/48.0f)*(float)i-tickPaint.measureText(s)/2.0f, textBounds.height()+0, tickPaint);
			}
			
			if(i<48) {
				// A code outside 0..3, or an array shorter than 48, throws
				// ArrayIndexOutOfBoundsException here.
				barPaint.setColor(tempColors[data[i]]);
				c.drawRect(barWidth*(float)i+r.left, r.top, barWidth*(float)i+r.left+barWidth, r.bottom, barPaint);
			}
		}
	}

	public void refresh() {
		handler.post(new DayViewInvalidator(this));
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

        //working directly with canvas
        drawChart(canvas);
        
	}
	
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(h>0 && w>0)
        	buffer = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
    }

	/**
	 * Keeps the caller's array without copying it, and nothing redraws until refresh or another
	 * invalidate.
	 */
	public void setData(int []data) {
		this.data=data;
	}
	
	public void setValues(String [] values) {
		this.labels=values;
	}
}
