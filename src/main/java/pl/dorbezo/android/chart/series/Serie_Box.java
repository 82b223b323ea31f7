/*
 * Draws each point as a vertical bar centred on its x pixel. The bar runs from the smoothed value
 * down to the chart bottom, or to upperLimit when that is set. A point whose x pixel lies outside
 * the chart's horizontal range is skipped. With skipOverlap, a bar is also skipped when it would
 * start within gap pixels of the last bar drawn. quickMode draws flat rectangles. Otherwise,
 * gradient selects a shaded body with oval caps, or else a flat bar plus a faint band to
 * lowerLimit.
 */
package pl.dorbezo.android.chart.series;

import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

public class Serie_Box extends Serie {

	public int 	barWidth = 16;
	public int 	gap = 10;
	public boolean skipOverlap = true;
	public boolean gradient = true;
	public double upperLimit = Double.NaN;
	public double lowerLimit = Double.NaN;
	
	public	Serie_Box(){
	}

	@Override
	public int getType() {
		return 0x03;
	}

	
	private void drawBoxes(Canvas canvas, boolean quickMode){
		int lastRight = -1;
		
		Paint p1 = new Paint();
		p1.setAntiAlias(true);
		p1.setStrokeWidth(0);
		p1.setStyle(Paint.Style.FILL);
		p1.setColor(Color.BLACK);
		MaskFilter mf = new BlurMaskFilter(3, Blur.NORMAL);
		p1.setMaskFilter(mf);
		
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setStrokeWidth(2);
		paint.setAntiAlias(true);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		
		Paint paint2 = new Paint();
		// Keeps the series RGB but forces alpha to 0x10, giving the faint fill used for the
		// lowerLimit band.
		paint2.setColor((color & 0x00ffffff) | 0x10000000);
		paint2.setStrokeWidth(2);
		paint2.setAntiAlias(true);
		paint2.setStrokeJoin(Paint.Join.ROUND);
		paint2.setStrokeCap(Paint.Cap.ROUND);
		paint2.setStyle(Paint.Style.FILL_AND_STROKE);
		
		Paint paint0 = new Paint();
		paint0.setColor(color);

		for(int i = 0; i < this.getPointCount(); i++){
			float x = this.chart.horizontalAxes.get(this.horizontalAxisIndex).getPixel(this.getPoint(i).xValue);
			float y = this.chart.verticalAxes.get(this.verticalAxisIndex).getPixel(this.getSmoothedValue(i));
			
			if(!(x >= chart.getChartRect().left && x <= chart.getChartRect().right)) continue;
			
			Rect rc;
			
			if(Double.isNaN(this.upperLimit)){
				// With x 100 and barWidth 16 the bar spans 92 to 108; for odd widths, integer
				// division loses a pixel.
				rc = new Rect((int) x - barWidth / 2, (int) y, (int) x + barWidth / 2, chart.getChartRect().bottom);
			} else {
				rc = new Rect((int) x - barWidth / 2, (int) y, (int) x + barWidth / 2, (int) this.chart.verticalAxes.get(this.verticalAxisIndex).getPixel(this.upperLimit));
			}
			
			if(this.skipOverlap == true){
				// With lastRight 108 and gap 10, a bar starting at 115 is skipped because 118 >=
				// 115, and lastRight stays 108.
				if(lastRight + this.gap >= rc.left){
					continue;
				}
				lastRight = rc.right;
			}
			
			if(quickMode){
				canvas.drawRect(rc, paint0);
			} else {
				if(gradient){
					int c = color;
					// Only this gradient path honours a per-point colour; the other paths use the
					// series colour.
					if(getPoint(i).hasColor)
						c = getPoint(i).color;
					paint.setShader(null);
					paint.setColor(c);
					
					// Each cap extends barWidth/6 px above and below the edge using integer
					// division, so width 16 gives 2 and a 4 px tall oval.
					canvas.drawOval(new RectF(rc.left, rc.bottom - this.barWidth/6, rc.right, rc.bottom + this.barWidth/6), paint);

					float[] hsv = new float[] {0,0,0};
					Color.colorToHSV(c, hsv);
					// The dark shade keeps hue and saturation at 20 % of the original brightness;
					// the light shade below keeps brightness but has 80 % of the saturation.
					hsv[2] = hsv[2] * 0.2f;
					int c1 = Color.HSVToColor(hsv);
					float[] hsv2 = new float[] {0,0,0};
					Color.colorToHSV(c, hsv2);
					hsv2[1] = hsv2[1] * 0.8f;
					int c2 = Color.HSVToColor(hsv2);
					// With MIRROR tiling the body goes dark to light from the left edge to the
					// centre, then back to dark at the right edge.
					Shader shader=new LinearGradient(rc.left, rc.top, rc.centerX(), rc.top, c1, c2, Shader.TileMode.MIRROR);  
					paint.setShader(shader);
					canvas.drawRect(rc, paint);
					paint.setShader(null);
					paint.setColor(c2);
					canvas.drawOval(new RectF(rc.left, rc.top - this.barWidth/6, rc.right, rc.top + this.barWidth/6), paint);
				} else {
					canvas.drawRect(rc, paint);
					
					// Band from the lowerLimit pixel to the bar top, filled with the faint paint.
					if(!Double.isNaN(lowerLimit)){
						rc = new Rect((int) x - barWidth / 2, (int) this.chart.verticalAxes.get(this.verticalAxisIndex).getPixel(lowerLimit), (int) x + barWidth / 2, (int) y);
						canvas.drawRect(rc, paint2);
					}
				}
			}
			
		}

	}

	@Override
	public void draw(Canvas canvas, boolean quickMode) {
		this.drawBoxes(canvas, quickMode);
	}
}
