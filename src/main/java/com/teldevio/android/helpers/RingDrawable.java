/*
 * Draws a round gauge. In value mode it shows a white disc, a pie sector filled in proportion to a
 * percentage, and the number. In text mode it shows a red disc with a short text. Both modes get
 * the same ring outline and centred black text. setValue and setText switch the mode, and the last
 * call wins.
 */
package com.teldevio.android.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import co.cloudman.android.app.R;

import java.text.DecimalFormat;

public class RingDrawable extends Drawable {

	private Paint paint=new Paint();
	/**
	 * Treated as a percentage: each unit sweeps 3.6 degrees, so 100 fills the full circle.
	 */
	private int value=0;
	private Context context;
	/**
	 * Pattern "0" prints a whole number with no decimals.
	 */
	private DecimalFormat format=new DecimalFormat("0");
	private boolean useText=false;
	private String text="E";
	
	public RingDrawable(Context co) {
		super();
		context=co;
	}
	
	public void setValue(int value) {
		useText=false;
		this.value=value;
	}
	
	public void setText(String text) {
		useText=true;
		this.text=text;
	}
	
	@Override
	public void draw(Canvas c) {
		paint.setAntiAlias(true);

		int h=getBounds().height();
		int w=getBounds().width();
		
		// Read from resources on every draw, so a changed dimension takes effect at the next draw.
		int headRingWidth=(int)context.getResources().getDimension(R.dimen.head_ring_width);

		// Left and top are inset by the full ring width, right and bottom by half of it rounded
		// up. For 100x100 bounds and ring width 6, r spans 6 to 97.
		RectF r=new RectF(			headRingWidth,
                headRingWidth,
                w-((headRingWidth+1)/2),
                h-((headRingWidth+1)/2));
		
		//background
		paint.setColor(useText?Color.RED:Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		c.drawCircle(r.centerX(), r.centerY(), r.width()/2,paint);
		
		//arc
		if(!useText) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(context.getResources().getColor(R.color.head_background_color));
			paint.setStrokeWidth(0);
			// Starts at -90 degrees, which is 12 o'clock, and sweeps clockwise. A value of 25
			// sweeps 90 degrees, a quarter circle.
			c.drawArc(r,-90,3.6f*value,true,paint);
		}
		
		//outer ring
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(context.getResources().getColor(R.color.head_ring_color));
		paint.setStrokeWidth(headRingWidth);
		// The stroke is centred on r's edge, so half the ring width lies outside r.
		c.drawArc(r, -90, 360, true, paint);
		
		String str=(useText)?text:format.format(value);
		
		//value
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		paint.setTypeface(Typeface.create("sans-serif",Typeface.NORMAL));
		paint.setFakeBoldText(true);
		
		// Text height scales with the circle, at about half its diameter.
		paint.setTextSize(r.width()/1.9f);
		Rect textBounds=new Rect();
		paint.getTextBounds(str, 0, str.length(), textBounds);
		textBounds.offset((int)(r.centerX()-textBounds.width()/2.0f), (int)(r.centerY()-textBounds.height()/2.0f));
		
		// Centres the text horizontally, nudged left by 1% of the width. The baseline sits half
		// the text height below centre, less 2% of the height, so the glyphs look vertically
		// centred.
		c.drawText(str, r.centerX()-textBounds.width()/2.0f-r.width()/100.0f, r.centerY()+textBounds.height()/2.0f-r.height()/50, paint);
	}
	@Override public void setAlpha(int alpha) { }
	@Override public void setColorFilter(ColorFilter cf) { }
	@Override public int getOpacity() { return 0; }
	
}
