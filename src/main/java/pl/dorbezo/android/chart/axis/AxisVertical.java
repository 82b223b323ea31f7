/*
 * Vertical axis that maps values onto a vertical pixel span, sizes the label column beside the
 * chart, and draws grid lines, tick labels and the axis line on the left, the right or both sides.
 * getPixelBounds returns that span, either from the chart rectangle or from a fixed strip starting
 * at originY, shrunk by the margins. measureSize and draw both call applyPaints first. Each then
 * divides a pixel length by text size plus labelSpacing to estimate how many labels fit, and lets
 * getStepFor turn that count into a value step. labelPosition decides which sides get lines and
 * labels.
 */
package pl.dorbezo.android.chart.axis;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;

import pl.dorbezo.android.chart.VenChart;

public class AxisVertical extends Axis {

	public boolean useGradient = false;
	public int marginTop = 0;
	public int marginBottom = 0;
	/**
	 * Widest label in pixels plus padding, rebuilt by each measureSize call; it stays zero while
	 * the axis is hidden.
	 */
	private float labelWidth = 0;
	public int labelOffset = 0;
	
	public int fixedHeight = 0;
	public int originY = 0;
		
	public AxisVertical(VenChart chart){
		super(chart);
	}
	
	public AxisVertical(VenChart chart, boolean timeScale, String title, AxisSide position){
		super(chart);
		this.timeScale = timeScale;
		this.title = title;
		this.labelPosition = position;
	}
	
	@Override
	protected float[] getPixelBounds(){
		// A positive fixedHeight detaches the span from the chart rectangle: originY 100,
		// fixedHeight 200 and margins of 10 give the span 110 to 290.
		if(fixedHeight > 0)
			return (new float[]{this.originY + this.marginTop, originY + this.fixedHeight - marginBottom}); 
		// min and max keep the pair ordered as top then bottom, even if the chart rectangle is
		// inverted.
		return (new float[]{Math.min(chart.getChartRect().top, chart.getChartRect().bottom) + this.marginTop, Math.max(chart.getChartRect().top, chart.getChartRect().bottom) - this.marginBottom}); 
	}
	
	@Override
	public float measureSize(float maxValue){
		this.labelWidth = 0;
		if(!this.visible)
			return this.labelWidth;

		this.applyPaints();
		
		// Example: maxValue 600, text size 20 and labelSpacing 10 give d = 20, which is passed to
		// getStepFor.
		double d = maxValue / (this.labelPaint.getTextSize() + this.labelSpacing);
		double step = this.getStepFor(d);
		// Runs one step past getMax, so a label just above the range is measured as well.
		for (double dd = this.getMin(); dd <= this.getMax() + step; dd += step) {
			String label = formatValue(dd, step);
			// Each width is truncated to whole pixels before it is kept.
			labelWidth = (int) Math.max(labelWidth, labelPaint.measureText(label));
		}
		labelWidth += 4 + labelOffset;
		
		// the title space is added to the result only, not stored in labelWidth
		if(this.title != null && !this.title.equals("") && showTitle){
			return labelWidth + titlePaint.getTextSize() * 1.3f;
		}
		
		return(labelWidth);
	}
	
	@Override
	public void draw(Canvas canvas, Rect bounds) {

		if(!this.visible) return;
		
		this.applyPaints();

		Rect zeroRect = new Rect();
		this.labelPaint.getTextBounds("0", 0, 1, zeroRect);
		
		double d = bounds.height();
		
		if(fixedHeight > 0) d = fixedHeight;
		
		// A 400 px height with text size 20 and spacing 20 leaves room for 10 labels.
		float maxHeight = (float) (d / (this.labelPaint.getTextSize() + this.labelSpacing));
		
		double step = getStepFor(maxHeight);
		
		// Walks multiples of step from floorToStep to one step beyond ceilToStep; the next line
		// drops values outside getMin to getMax.
		for (double dd = floorToStep(step); dd <= ceilToStep(step) + step; dd += step) {
			if(!(dd >= getMin() && dd <= getMax())) continue;
			
			float vPixel = getPixel(dd);
			
			if(this.labelPosition == AxisSide.Left || this.labelPosition == AxisSide.LeftRight){
				if(this.useGradient) {
					// The shader stays set on gridPaint after the loop. Left lines fade from white
					// to transparent, and right lines fade the other way.
					Shader shader=new LinearGradient(bounds.left-2, vPixel, bounds.right+0, vPixel, Color.WHITE, 0x00ffffff, Shader.TileMode.REPEAT);  
					gridPaint.setShader(shader);
				}
				canvas.drawLine(bounds.left - 2 - labelOffset, vPixel, bounds.right + 0, vPixel, gridPaint);
			}
			
			if(this.labelPosition == AxisSide.Right || this.labelPosition == AxisSide.LeftRight){
				if(this.useGradient) {
					Shader shader=new LinearGradient(bounds.left-2, vPixel, bounds.right+0, vPixel, 0x00ffffff, Color.WHITE, Shader.TileMode.REPEAT);  
					gridPaint.setShader(shader);
				}
				canvas.drawLine(bounds.left + 1, vPixel, chart.getChartRect().right + 3 + labelOffset, vPixel, gridPaint);
			}
			
			String label = formatValue(dd, step);
			
			// Left labels end 3 px plus labelOffset before labelRect.left and are centred on the
			// height of a "0" glyph.
			if(this.labelPosition == AxisSide.Left || this.labelPosition == AxisSide.LeftRight)
				canvas.drawText(label, 
					labelRect.left - labelPaint.measureText(label) - 3 - labelOffset, 
					vPixel + zeroRect.height() / 2, 
					labelPaint);
			
			if(this.labelPosition == AxisSide.Right || this.labelPosition == AxisSide.LeftRight)
				canvas.drawText(label, 
					labelRect.right + 3 + labelOffset, 
					getPixel(dd) + labelPaint.getTextSize() / 2 - 2, 
					labelPaint);
		}
		
		// The axis line is drawn once, after all ticks, along the labelRect edge of each active
		// side.
		if(this.labelPosition == AxisSide.Left || this.labelPosition == AxisSide.LeftRight)
			canvas.drawLine(labelRect.left, bounds.top, labelRect.left, bounds.bottom, axisPaint);
		
		if(this.labelPosition == AxisSide.Right || this.labelPosition == AxisSide.LeftRight)
			canvas.drawLine(labelRect.right, bounds.top, labelRect.right, bounds.bottom, axisPaint);
	}
	
}
