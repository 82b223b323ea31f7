/*
 * A Drawable that paints a circular progress ring in the largest centered square of its bounds,
 * all in one color: an optional white fill, a dashed full circle under the solid progress arc
 * while progress is below 100, a centered row of dots and a line of text. Setters only store
 * values and do not call invalidateSelf, so the owner has to request a redraw. draw rebuilds the
 * dash spacing and text size from the bounds each time.
 */
package com.teldevio.android.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class RingProgressDrawable extends Drawable {

	private Paint arcPaint = new Paint();
	private Paint textPaint = new Paint();
	private Paint dotPaint = new Paint();
	private String text = "12.3C";
	private int dotCount = 4;
	private int color = Color.RED;
	private float strokeWidth = 4.0f;
	private float dashGap = 4.0f;
	private float dashLength = 4.0f;
	private boolean shown = true;
	private int progress = 100;
	private boolean filled = true;
	private DashPathEffect dashEffect;

	private Context context;

	public RingProgressDrawable(Context ctx) {

		this.context = ctx;
		
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		// draw overwrites this and sizes the text from the ring height.
		textPaint.setTextSize(32 * context.getResources().getDisplayMetrics().density);

		textPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));

		dashGap = 3 * context.getResources().getDisplayMetrics().density;
		dashLength = 2 * context.getResources().getDisplayMetrics().density;

		// draw replaces this with a dash pattern sized from the bounds.
		dashEffect = new DashPathEffect(new float[] { dashLength, dashGap }, 0);
		arcPaint = new Paint();
		arcPaint.setAntiAlias(true);
		arcPaint.setPathEffect(dashEffect);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setColor(color);
		arcPaint.setStrokeWidth(strokeWidth);

		dotPaint = new Paint();
		dotPaint.setAntiAlias(true);
		dotPaint.setStyle(Paint.Style.FILL);
		dotPaint.setColor(color);
		dotPaint.setStrokeWidth(0);
	}

	public void setStrokeWidth(float width) {
		strokeWidth = width;
	}

	public void setProgress(int value) {
		progress = value;
	}

	public void setText(String text) {
		this.text = text;
	}
	
	public void setFilled(boolean filled){
		this.filled = filled;
	}

	/**
	 * Alpha and color filters are ignored, and getOpacity reports UNKNOWN.
	 */
	public void setAlpha(int alpha) {
	}

	public void setColorFilter(ColorFilter cf) {
	}

	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setShown(boolean shown) {
		this.shown = shown;
	}

	public void setDotCount(int dotCount) {
		this.dotCount = dotCount;
	}

	public void draw(Canvas canvas) {
		if (!shown) {
			return;
		}

		int h = getBounds().height();
		int w = getBounds().width();

		int min = Math.min(h, w);
		// Works on the shorter side so the ring stays circular.
		w = h = min;

		// For a 100 px square, dashes are 2 px long with 2.5 px gaps.
		dashGap = ((float) min) / 40.0f;
		dashLength = ((float) min) / 50.0f;
		dashEffect = new DashPathEffect(new float[] { dashLength, dashGap }, 0);
		float a = strokeWidth, t = a / 2.0f;

		// Example: bounds 200x100 and strokeWidth 4 give (2, 2, 96, 96), which the code below
		// moves right by 50 to (52, 2, 146, 96).
		RectF rect = new RectF(t, t, w - a, h - a);

		if (getBounds().height() > getBounds().width()) {
			rect.offset(0, (int) ((getBounds().height() - getBounds().width()) / 2));
		}

		if (getBounds().width() > getBounds().height()) {
			rect.offset((int) ((getBounds().width() - getBounds().height()) / 2), 0);
		}

		if (filled) {
			arcPaint.setStyle(Paint.Style.FILL);
			arcPaint.setColor(Color.WHITE);
			canvas.drawArc(rect, 0, 360, true, arcPaint);
		}

		// progress
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setColor(color);
		arcPaint.setStrokeWidth(strokeWidth);
		// The dashed full circle marks the track. At 100 the solid arc covers all of it.
		if (progress < 100) {
			arcPaint.setPathEffect(dashEffect);
			canvas.drawArc(rect, 0, 360, true, arcPaint);
		}
		// The path effect is cleared so the progress arc is solid. The arc starts at 12 o'clock
		// and sweeps 3.6 degrees per percent.
		arcPaint.setPathEffect(null);
		canvas.drawArc(rect, -90, 3.6f * progress, false, arcPaint);

		// text
		if (text == null) {
			// A null text is replaced by an empty string in the field itself.
			text = "";
		}

		// dots
		dotPaint.setColor(color);
		RectF dotRect = new RectF(0, 0, rect.width() / 12.0f, rect.width() / 12.0f);
		// Dots have diameter d = rect width / 12 and step 1.5 d, so the row spans d + (count - 1)
		// * 1.5 d and is centered on rect. Width 96 with 4 dots gives d 8 and a 44 px row.
		dotRect.offset(
				rect.centerX() - (dotRect.width() + (dotCount - 1) * dotRect.width() * 1.5f) / 2.0f, 0);

		if (text.isEmpty()) {
			dotRect.offset(0, rect.centerY() - dotRect.height() / 2.0f);
		} else {
			// With text, the dots sit rect.height() / 5 below the canvas top rather than below
			// rect's top. Without text, they are centered vertically.
			dotRect.offset(0, rect.height() / 5.0f);
		}

		for (int i = 0; i < dotCount; i++) {
			canvas.drawArc(dotRect, 0, 360, true, dotPaint);
			dotRect.offset(dotRect.width() * 1.5f, 0);
		}

		textPaint.setTextSize(rect.height() / 3.0f);
		textPaint.setColor(color);

		Rect rec = new Rect();
		textPaint.getTextBounds(text, 0, text.length(), rec);

		rec.offset((int) (rect.centerX() - rec.width() / 2.0f), (int) (rect.centerY() - rec.height() / 2.0f));

		// The baseline centers the text's measured height. When dots exist, it also moves the text
		// down by a fifth of that height so it clears the dot row.
		canvas.drawText(text, rect.centerX() - rec.width() / 2.0f - rect.width() / 100, rect.centerY() + rec.height() / 2.0f
				+ (dotCount > 0 ? rec.height() / 5.0f : 0.0f) - rect.height() / 50, textPaint);
	}

}
