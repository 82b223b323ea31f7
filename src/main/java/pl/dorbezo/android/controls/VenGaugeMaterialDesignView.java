/*
 * Draws a semicircular gauge: a filled band grows from the left end of the arc toward the current
 * value, with tick marks, min and max labels, and the formatted value with its unit underneath.
 * onSizeChanged calls initGraph, which sizes the dial, its bounding square and the paints from the
 * view size. onDraw needs those objects, so they must exist before the first draw. onMeasure keeps
 * a 2:1 width to height ratio, so only the upper half of the dial circle falls inside the view.
 * setValue and setRange clamp the value and request a redraw.
 */
package pl.dorbezo.android.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pl.dorbezo.android.resources.StyleableIds;

public class VenGaugeMaterialDesignView extends View
{
	final String androidNamespace = "http://schemas.android.com/apk/res/android";
	/**
	 * Formats the min and max labels as whole numbers unless setCalibrationFormat replaces it.
	 */
	private NumberFormat calibrationFormat = new DecimalFormat("0");
	private NumberFormat valueFormat;

	/**
	 * Indicator color
	 */
	private int indicatorColor = Color.RED;

	/**
	 * Min value for gauge
	 */
	private float min = 0;

	/**
	 * Max value for gauge
	 */
	private float max = 100;

	/**
	 * Number of big ticks
	 */
	private float tickBig = 5;

	/**
	 * Number of small ticks per big tick
	 */
	private float tickSmall = 10;

	/**
	 * Label under value
	 */
	private String unit = "%";

	/**
	 * Angle of sweep
	 */
	private float sweepAngle = 180;

	private SweepGradient gradient;

	private List list;
	private Bitmap buffer;
	private Paint valuePaint;
	private Paint scalePaint;
	private Paint arcPaint;
	private float value = 44;
	private long animStartTime = 0;
	private long animEndTime = 0;
	private boolean pending = false;
	/**
	 * Diameter of the dial circle in pixels: the width, limited to twice the height.
	 */
	private float dialSize = 1.0f;
	private float padding = 0;
	/**
	 * Length of each tick and also the thickness of the value band.
	 */
	private float tickLength = 50;
	/**
	 * Square that bounds the dial circle; null until initGraph has run with a positive size.
	 */
	private RectF arcBounds;
	private PointF touchPoint = null;
	private static String logTag = "VenGaugeGlow";
	
	/**
	 * While true, onTouchEvent ignores touches and returns false, so events go to other views.
	 */
	public boolean readOnly = true;
	
	/**
	 * Background color
	 */
	private int backgroundColor = Color.WHITE;

	private boolean manualValue = false;
	
	// any of parameters changed
	private boolean dirty = true;

	/**
	 * Uses the default locale's symbols but forces '.' as the decimal separator. The new format
	 * appears on the next draw.
	 */
	public void setValueFormat(String valueFormat)
	{
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.getDefault());
		otherSymbols.setDecimalSeparator('.');

		this.valueFormat = new DecimalFormat(valueFormat, otherSymbols);
	}

	public void setCalibrationFormat(String format)
	{
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.getDefault());
		otherSymbols.setDecimalSeparator('.');

		this.calibrationFormat = new DecimalFormat(format, otherSymbols);
	}

	public VenGaugeMaterialDesignView(Context context)
	{
		super(context);

		list = new ArrayList();
		initFormats(context);

	}

	// creates, inflates view
	public VenGaugeMaterialDesignView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		list = new ArrayList();
		

		initFormats(context);
		
		TypedArray arr = context.obtainStyledAttributes(attrs, new int[]
		{ android.R.attr.padding });

		if (arr.hasValue(0))
		{
			this.padding = arr.getDimensionPixelOffset(0, 0);
		}

		this.backgroundColor = attrs.getAttributeIntValue(androidNamespace, "background", this.backgroundColor);

		TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.VenGaugeMaterialDesign);

		this.indicatorColor = a.getColor(StyleableIds.VenGaugeMaterialDesign_IndicatorColor, indicatorColor);

		a.recycle();			
	}

	// creates, inflates view
	public VenGaugeMaterialDesignView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		list = new ArrayList();
		
		initFormats(context);
		
	}

	/**
	 * Converts gauge value to angle
	 * 
	 * @param value
	 *            - value to be converted
	 * @return double angle
	 */
	private double valueToAngle(double value)
	{
		// Maps a value linearly onto 0..sweepAngle; with range 0..100 and sweep 180, value 44
		// gives 79.2 degrees. setRange allows min equal to max, in which case this float division
		// gives NaN or infinity.
		return (value - min) / (max - min) * sweepAngle;
	}

	private PointF polarPoint(double angle, float radius)
	{
		PointF result = new PointF();
		// Android angles grow clockwise from the positive x axis. With sweep 180, gauge angle 0
		// becomes 180 degrees (left end), 90 becomes 270 (top), and 180 becomes 360 (right end).
		double a = 90.0 + angle + (360.0f - sweepAngle) / 2.0f;
		a = Math.toRadians(a);
		result.x = (float) (arcBounds.centerX() + radius * Math.cos(a));
		result.y = (float) (arcBounds.centerY() + radius * Math.sin(a));
		return result;
	}

	/**
	 * Creates paints, arc bounds, gradient and buffer for the new size
	 * 
	 * @param w
	 *            - new width
	 * @param h
	 *            - new height
	 */
	private void initGraph(int w, int h)
	{
		Log.d("", "initGraph WxH: " + w + " x " + h);
		if (w > 0 && h > 0)
		{
			
			Typeface font = Typeface.create("Helvetica", Typeface.BOLD);
			// Example: a 600 x 200 view gives dialSize 400. With padding 0, arcBounds is 100,0 to
			// 500,400, so the circle's centre (300,200) lies on the bottom edge.
			dialSize = w;
			if (w > h * 2)
			{
				dialSize = h * 2;
			}

			tickLength = dialSize * 0.1f;
			// The square is centred horizontally and inset by twice the padding, then raised by
			// one padding so the dial centre sits near the bottom.
			arcBounds = new RectF(padding * 2 + (w - dialSize) / 2, padding * 2 + 0, -padding * 2 + dialSize + (w - dialSize) / 2, -padding * 2
					+ dialSize);
			arcBounds.offset(0, -padding);

			valuePaint = new Paint();
			valuePaint.setColor(Color.BLACK);
			valuePaint.setAntiAlias(true);
			// Value text is 20% of the dial height and scale labels 7% of the dial size, so text
			// scales with the view.
			valuePaint.setTextSize(arcBounds.height() * 0.2f);
			valuePaint.setTextScaleX(0.9f);
			valuePaint.setTypeface(font);
			valuePaint.setStyle(Paint.Style.FILL);

			scalePaint = new Paint();
			scalePaint.setColor(Color.GRAY);
			scalePaint.setAntiAlias(true);

			scalePaint.setTextSize(dialSize * 0.07f);
			scalePaint.setTextScaleX(0.9f);
			scalePaint.setStyle(Paint.Style.FILL);

			arcPaint = new Paint();
			arcPaint.setStyle(Paint.Style.FILL);
			arcPaint.setStrokeWidth(2);

			arcPaint.setAntiAlias(true);
			arcPaint.setColor(indicatorColor);

			// SOLID blur keeps the band opaque and adds a soft glow outside its edge.
			arcPaint.setMaskFilter(new BlurMaskFilter(4, BlurMaskFilter.Blur.SOLID));
			int[] colors = new int[]
			{ Color.RED, Color.GREEN, Color.GREEN, Color.GREEN, Color.RED };
			float[] positions = new float[]
			{ 0f, sweepAngle / 1088.0f, sweepAngle / 540.0f, sweepAngle / 360.0f, 1.0f };
			gradient = new SweepGradient(arcBounds.centerX(), arcBounds.centerY(), colors, positions);

			buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			dirty = true;
		}
	}

	private void initFormats(Context context)
	{
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.getDefault());
		otherSymbols.setDecimalSeparator('.');
		valueFormat = new DecimalFormat("0.0", otherSymbols);
	}

	private boolean isTouchInside(PointF touchPoint)
	{


		double a = arcBounds.centerX() - touchPoint.x;
		double b = arcBounds.centerY() - touchPoint.y;

		double d = Math.sqrt(Math.pow(a, 2.0) + Math.pow(b, 2.0));

		double r = Math.min(arcBounds.width(), arcBounds.height());

		return false;
	}

	private double angleToValue(double angle)
	{
		// Inverse of valueToAngle; with range 0..100 and sweep 180, 90 degrees gives 50.
		return angle / sweepAngle * (max - min) + min;
	}

	/**
	 * Measures the touch direction against the ray from the centre to the right edge, then shifts
	 * it into gauge angles. With sweep 180, a point straight above the centre gives 90 and a point
	 * level with it on the right gives 180.
	 */
	private double pointToAngle(PointF pt)
	{
		PointF p1 = new PointF(arcBounds.right, arcBounds.centerY());
		PointF p2 = new PointF(arcBounds.centerX(), arcBounds.centerY());
		PointF p3 = pt;

		double a2 = Math.atan2(p1.y - p2.y, p1.x - p2.x);
		double a1 = Math.atan2(p3.y - p2.y, p3.x - p2.x);

		double result = Math.toDegrees(a2 - a1) + 90.0 + (360.0f - sweepAngle) / 2.0f;

		return result < 0 ? -result : 360 - result;
	}

	/**
	 * Draws small and big ticks
	 * 
	 * @param canvas
	 */
	private void drawTicks(Canvas canvas)
	{
		// Builds each tick as a thin rectangle at the top centre and rotates it about the dial
		// centre. Index 0 is rotated by -sweepAngle/2, which lands on the left end. With 5 big
		// ticks and 10 small ticks each, 51 small ticks are drawn 3.6 degrees apart. The 6 big
		// ticks are 1.5 times wider and land on top of matching small ticks.
		Paint tickPaint = new Paint();
		tickPaint.setAntiAlias(true);
		tickPaint.setStrokeWidth(0);
		tickPaint.setColor(0xFFAAAAAA);
		tickPaint.setStyle(Paint.Style.FILL);

		RectF tick = new RectF(arcBounds.centerX() - 0.002f * dialSize, arcBounds.top, arcBounds.centerX() + 0.002f * dialSize, arcBounds.top
				+ tickLength);

		for (float i = 0; i <= tickBig * tickSmall; i++)
		{
			Path p = new Path();
			p.addRect(tick, Path.Direction.CCW);
			Matrix m = new Matrix();
			m.postRotate(sweepAngle / (tickBig * tickSmall) * i - sweepAngle / 2.0f, arcBounds.centerX(), arcBounds.centerY());
			p.transform(m);
			canvas.drawPath(p, tickPaint);
		}

		tick = new RectF(arcBounds.centerX() - 0.003f * dialSize, arcBounds.top, arcBounds.centerX() + 0.003f * dialSize, arcBounds.top + tickLength);

		for (float i = 0; i <= tickBig; i++)
		{
			Path p = new Path();
			p.addRect(tick, Path.Direction.CCW);
			Matrix m = new Matrix();

			m.postRotate(sweepAngle / tickBig * i - sweepAngle / 2.0f, arcBounds.centerX(), arcBounds.centerY());
			p.transform(m);
			canvas.drawPath(p, tickPaint);
		}

	}

	/**
	 * Draw min and max labels for axis
	 * 
	 * @param canvas
	 */
	private void drawLabels(Canvas canvas)
	{
		// The height of "0" centres the labels vertically on the arc ends. The min label sits
		// inward to the right of the left end; the max label sits inward to the left of the right
		// end, shifted by its measured width.
		Rect bounds = new Rect();
		scalePaint.getTextBounds("0", 0, 1, bounds);
		PointF p1 = polarPoint(valueToAngle(min), arcBounds.width() / 2);
		canvas.drawText(calibrationFormat.format(min), p1.x + tickLength + dialSize * 0.02f, p1.y + bounds.height() / 2, scalePaint);

		PointF p2 = polarPoint(valueToAngle(max), arcBounds.width() / 2);
		String maxTxt = calibrationFormat.format(max);
		canvas.drawText(maxTxt, p2.x - tickLength - dialSize * 0.02f - scalePaint.measureText(maxTxt), p2.y + bounds.height() / 2, scalePaint);

	}

	/**
	 * A reversed range is ignored without error, and equal bounds are accepted. The current value
	 * is clamped into the new range before the redraw.
	 */
	public void setRange(float new_min, float new_max)
	{
		if (new_min > new_max)
		{
			return;
		}

		this.min = new_min;
		this.max = new_max;

		if (value > max)
		{
			value = max;
		}
		if (value < min)
		{
			value = min;
		}

		dirty = true;
		invalidate();
	}

	protected void drawGauge(Canvas canvas)
	{
		// The value text is centred on the dial, with its baseline 10% of the dial size above the
		// bottom of the view.
		canvas.drawColor(backgroundColor);
		String text = valueFormat.format(value) + unit;
		canvas.drawText(text, arcBounds.centerX() - valuePaint.measureText(text) / 2.0f, (float)getHeight() - dialSize*0.1f, valuePaint);

		arcPaint.setStrokeWidth(1);

		float angleValue = (float) valueToAngle(value);
		
		Path orgPath = new Path();
		// The outer arc starts at angle sweepAngle, which for the default 180 is the left end. The
		// inner arc, tickLength further in, runs back to that end, and close joins them into a
		// filled band; value 44 in 0..100 gives a 79.2-degree band.
		orgPath.arcTo(arcBounds, sweepAngle, angleValue);
		
		RectF arcInner = new RectF(arcBounds.left + tickLength, arcBounds.top + tickLength,
				arcBounds.right - tickLength, arcBounds.bottom - tickLength);
		
		orgPath.arcTo(arcInner, sweepAngle + angleValue, -angleValue);
		orgPath.close();

		canvas.drawPath(orgPath, arcPaint);

		drawTicks(canvas);
		drawLabels(canvas);

	}

	public float getMax()
	{
		return max;
	}

	public float getMin()
	{
		return min;
	}

	public float getValue()
	{
		return value;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		drawGauge(canvas);
	}

	/**
	 * With no size constraint, the view measures 300 x 150, and AT_MOST caps the sides at those
	 * sizes. The larger side then shrinks to keep 2:1: an exact 500 x 400 becomes 500 x 250, and
	 * 301 x 150 becomes 300 x 150.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width;
		int height;

		// Measure Width
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		width = MeasureSpec.getSize(widthMeasureSpec);

		// Measure Height
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);

		if (widthMode == MeasureSpec.EXACTLY)
		{
			// Must be this size
		}
		else if (widthMode == MeasureSpec.AT_MOST)
		{
			// Can't be bigger than...
			width = Math.min(300, width);
		}
		else
		{
			// Be whatever you want
			width = 300;
		}

		if (heightMode == MeasureSpec.EXACTLY)
		{
			// Must be this size
		}
		else if (heightMode == MeasureSpec.AT_MOST)
		{
			// Can't be bigger than...
			height = Math.min(150, height);
		}
		else
		{
			// Be whatever you want
			height = 150;
		}

		// keep a 2:1 aspect ratio
		if (height > width / 2)
		{
			height = width / 2;
		}
		else
		{
			width = height * 2;
		}

		setMeasuredDimension(width, height);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Only a positive size rebuilds the dial, so a zero-sized view keeps any earlier paints
		// and bounds.
		if (h > 0 && w > 0)
		{
			initGraph(w, h);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		
		// When editable, down, move and up events are consumed; down records the touch point and
		// move only updates it.
		boolean result = false;
		
		if (!readOnly)
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				touchPoint = new PointF(event.getX(), event.getY());
	
				if (isTouchInside(touchPoint))
				{
					setValue((float) angleToValue(pointToAngle(touchPoint)));
				}
				result = true;
			}
			else if (event.getAction() == MotionEvent.ACTION_MOVE)
			{
				touchPoint.x = event.getX();
				touchPoint.y = event.getY();
				result = true;
			}
			else if (event.getAction() == MotionEvent.ACTION_UP)
			{
				result = true;
			}
		}
		return result;
	}

	/**
	 * Takes effect on the next draw, because this setter does not invalidate the view;
	 * setTickSmall and setUnit behave the same way.
	 */
	public void setTickBig(float tickBig)
	{
		this.tickBig = tickBig;
		this.dirty = true;	
	}

	public void setTickSmall(float tickSmall)
	{
		this.tickSmall = tickSmall;
		this.dirty = true;
	}

	public void setUnit(String unit)
	{
		this.unit = unit;
		this.dirty = true;
	}

	/**
	 * Checks for a change before clamping, so a value beyond max on a gauge already at max still
	 * invalidates. The new value appears on the next draw with no animation.
	 */
	public void setValue(float value)
	{
		manualValue = false;
		if (value != this.value)
		{
			if (value > max)
			{
				value = max;
			}
			if (value < min)
			{
				value = min;
			}
			this.value = value;
			animStartTime = SystemClock.elapsedRealtime();
			animEndTime = animStartTime + 1000;
			invalidate();
		}
	}


}
