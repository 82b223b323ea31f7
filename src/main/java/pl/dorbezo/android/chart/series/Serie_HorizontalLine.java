/*
 * Draws a horizontal strip at a fixed y offset, split into segments between the x pixels of
 * consecutive points. Each segment is either full colour or faded, depending on whether the
 * smoothed value at its start is zero. All four bound getters return NaN, so the series reports no
 * extent of its own. Points are sorted before each draw, and optional first and last segments
 * extend the strip to the axis minimum and maximum.
 */
package pl.dorbezo.android.chart.series;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import pl.dorbezo.android.chart.axis.Axis;

public class Serie_HorizontalLine extends Serie {
	
	/**
	 * Strip height, with 2 px trimmed at top and bottom: thickness 10 at offsetY 0 fills y 2 to 8.
	 */
	public int lineThickness = 10;
	
	public boolean drawLastSegment = false;
	public boolean drawFirstSegment = false;
	
	public int offsetY = 0;
		
	private Paint paint = new Paint();
	
	public Serie_HorizontalLine(){
		this.paint.setAntiAlias(true);
		this.paint.setStrokeWidth(2);
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setColor(Color.RED);
		
		this.paint.setTextSize(20);
	}

	@Override
	public int getType() {
		return 0x04;
	}
	
	@Override
	public double getMinX(){
		return(Double.NaN);
	}
	@Override
	public double getMaxX(){
		return(Double.NaN);
	}
	@Override
	public double getMinY(){
		return(Double.NaN);
	}
	@Override
	public double getMaxY(){
		return(Double.NaN);
	}

	
	private void drawSegment(Canvas canvas, float x1, float x2, boolean colored){

		if(colored){
			this.paint.setColor(this.color);
		} else {
			// ANDing the alpha byte with 0x8f turns an opaque 0xff into 0x8f and leaves RGB
			// unchanged.
			this.paint.setColor(this.color & 0x8fffffff);
		}
			
		// A segment is dropped only when both of its ends lie outside the chart; otherwise the
		// ends are clamped to the chart edges below.
		if(!(x1 >= chart.getChartRect().left && x1 <= chart.getChartRect().right) 
				&& !(x2 >= chart.getChartRect().left && x2 <= chart.getChartRect().right))
			return;
		
		if(x1 < chart.getChartRect().left) x1 = chart.getChartRect().left;
		if(x1 > chart.getChartRect().right) x1 = chart.getChartRect().right;
		
		if(x2 < chart.getChartRect().left) x2 = chart.getChartRect().left;
		if(x2 > chart.getChartRect().right) x2 = chart.getChartRect().right;
		
		canvas.drawRect(new RectF(x1, this.offsetY + 2, x2, this.offsetY + this.lineThickness - 2), paint);
	
	}
	
	@Override
	public void draw(Canvas canvas, boolean quickMode) {
		// Sorting here reorders the stored points on every draw.
		this.sortPoints();
		Axis xa = this.chart.horizontalAxes.get(this.horizontalAxisIndex);
		
		// At least two points are required, even for the first and last segments to be drawn.
		if(this.getPointCount() <= 1) return;
			
		if(this.drawFirstSegment){
			this.drawSegment(canvas, xa.getPixel(xa.getMin()), xa.getPixel(this.getPoint(0).xValue), this.getSmoothedValue(0) == 0);
		}
			
		for(int i = 1; i < this.getPointCount(); i++){
			// Segment i-1 to i is coloured by the value at its left point.
			this.drawSegment(canvas, xa.getPixel(this.getPoint(i-1).xValue), xa.getPixel(this.getPoint(i + 0).xValue), this.getSmoothedValue(i-1) != 0);
		}
		
		if(this.drawLastSegment){
			// The last segment runs from the final point to the pixel of the axis maximum.
			this.drawSegment(canvas, xa.getPixel(this.getPoint(this.getPointCount() - 1).xValue), xa.getPixel(xa.getMax()), this.getSmoothedValue(this.getPointCount() - 1) != 0);
		}
	}
}
