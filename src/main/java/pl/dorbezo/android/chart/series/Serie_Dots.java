/*
 * Draws each point whose x pixel falls inside the chart's horizontal range as a filled circle at
 * its smoothed value, using the point's own colour when it has one.
 */
package pl.dorbezo.android.chart.series;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Serie_Dots extends Serie {

	@Override
	public int getType() {
		return 0x02;
	}
	
	private void drawDots(Canvas canvas, boolean quickMode){
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setStrokeWidth(2);
		paint.setAntiAlias(true);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);

		for(int i = 0; i < this.getPointCount(); i++){
			float x = this.chart.horizontalAxes.get(this.horizontalAxisIndex).getPixel(this.getPoint(i).xValue);
			float y = this.chart.verticalAxes.get(this.verticalAxisIndex).getPixel(this.getSmoothedValue(i));
			
			if(!(x >= chart.getChartRect().left && x <= chart.getChartRect().right)) continue;
			
			// The paint is reused across points, so the series colour must be set back explicitly
			// for points without their own colour.
			if(this.getPoint(i).hasColor){
				paint.setColor(this.getPoint(i).color);
			} else {
				paint.setColor(color);
			}
			// quickMode is ignored here, and the radius is fixed at 5 px.
			canvas.drawCircle(x, y, 5, paint);
		}

	}
	
	@Override
	public void draw(Canvas canvas, boolean quickMode) {
		this.drawDots(canvas, quickMode);
	}
	
}
