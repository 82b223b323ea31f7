/*
 * A TextureView that shows a value from 0 to 100 as a filled wedge inside a ring with the number
 * in the middle, or as a red disc with error text. A daemon thread started when the surface
 * becomes available redraws at most every 50 ms, and it stops once drawThread no longer refers to
 * it. setValue and setError only change fields and set needsRedraw. The thread animates
 * currentValue toward targetValue over 2000 ms and draws only when something changed.
 */
package com.teldevio.android.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import co.cloudman.android.app.R;

import java.text.DecimalFormat;

public class ProgressCircleView extends TextureView implements TextureView.SurfaceTextureListener, Runnable {

	private int ringWidth;
	private RectF ringRect;

	private DecelerateInterpolator interpolator;

	private SurfaceTexture surfaceTexture;
	/**
	 * Volatile so that the draw thread sees onSurfaceTextureDestroyed clear it.
	 */
	private volatile Thread drawThread;
	private Paint paint = new Paint();

	private int targetValue = 0;
	private int minValue = 0;
	private int maxValue = 100;
	private DecimalFormat valueFormat = new DecimalFormat("0");

	private boolean inError = false;
	private String errorText = "E";

	private RectF bounds = new RectF();

	private float startValue = 0;
	private float currentValue = 0;
	private long animStartTime = 0;
	private long animEndTime = 0;

	/**
	 * Setters set this from any thread and the draw thread clears it before drawing, so a change
	 * made during a frame still gets the next frame.
	 */
	private volatile boolean needsRedraw = true;

	public ProgressCircleView(Context context) {
		super(context);
		setSurfaceTextureListener(this);
		initInterpolator();
	}

	private void initInterpolator() {
		// A factor of 2 gives 1 - (1 - t)^4, so half the animation time covers 93.75% of the
		// change.
		interpolator = new DecelerateInterpolator(2);
	}

	private void drawProgress(Canvas canvas) {
		paint.setColor(inError ? Color.RED : Color.WHITE);

		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		canvas.drawCircle(ringRect.centerX(), ringRect.centerY(), ringRect.width() / 2f, paint);

		if (!inError) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(
					getResources().getColor(R.color.head_background_color));
			paint.setStrokeWidth(0);
			// The wedge starts at 12 o'clock and sweeps 3.6 degrees per unit, so 50 fills half the
			// circle.
			canvas.drawArc(ringRect, -90f, 3.6f * currentValue, true, paint);
		}

		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(
				getResources().getColor(R.color.head_ring_color));
		paint.setStrokeWidth(ringWidth);
		canvas.drawArc(ringRect, -90f, 360f, true, paint);

		// DecimalFormat "0" rounds to a whole number, so 93.75 shows as 94.
		String text =
				inError ? errorText : valueFormat.format(currentValue);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		paint.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
		paint.setFakeBoldText(true);
		paint.setTextSize(ringRect.width() / 1.9f);

		Rect textBounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), textBounds);
		textBounds.offset((int) (ringRect.centerX() - textBounds.width() / 2f), (int) (ringRect.centerY() - textBounds.height() / 2f));
		// The text is centered on its measured bounds, then nudged left by 1% of the width and up
		// by 2% of the height.
		canvas.drawText(text, ringRect.centerX() - textBounds.width() / 2f - ringRect.width()/100.0f, ringRect.centerY() + textBounds.height() / 2f - ringRect.height()/50.0f, paint);
	}

	private void updateSurfaceSize(SurfaceTexture surface, int width, int height) {
		if (width > 0 && height > 0) {

			bounds = new RectF(0, 0, width, height);

			ringWidth = (int) getResources().getDimension(R.dimen.head_ring_width);

			// The ring is inset by half its width so the stroke stays inside the view: 200x200
			// with ringWidth 10 gives (5, 5, 195, 195).
			ringRect = new RectF(
					0 + ringWidth / 2,
					0 + ringWidth / 2,
					bounds.width() - ringWidth / 2,
					bounds.height() - ringWidth / 2);
		}
	}

	private boolean updateAnimation() {
		long now = SystemClock.elapsedRealtime();

		if (animEndTime > now) {
			float completion = (float) (now - animStartTime) / (float) (animEndTime - animStartTime);

			float interpolation = interpolator.getInterpolation(completion);

			currentValue = startValue + (targetValue - startValue) * interpolation;
			return true;
		} else if (currentValue != targetValue) {
			currentValue = targetValue;
			return true;
		} else {
			return false;
		}

	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		Log.e("", "onSurfaceTextureAvailable(" + width + "," + height + ")" + toString());

		surfaceTexture = surface;
		updateSurfaceSize(surface, width, height);

		// A daemon thread does not keep the process alive. It runs while drawThread is itself, so
		// onSurfaceTextureDestroyed, or a newer thread, ends it.
		drawThread = new Thread(this);
		drawThread.setDaemon(true);
		drawThread.start();
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		Log.e("", "onSurfaceTextureDestroyed()" + toString());

		drawThread = null;
		// Returning true lets the TextureView release the SurfaceTexture itself.
		return true;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		Log.e("", "onSurfaceTextureSizeChanged(" + width + "," + height + ")" + toString());
		updateSurfaceSize(surface, width, height);
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	public void run() {
		long prev;

		Paint paint = new Paint();
		paint.setTextSize(50.0f);

		Surface surface = new Surface(this.surfaceTexture);

		// The loop exits once drawThread is cleared or replaced, and the Surface is then released
		// below.
		while (drawThread == Thread.currentThread()) {
			try {
				long timeOffset;
				prev = System.currentTimeMillis();
				if (this.getVisibility() == View.VISIBLE) {

					// Draws only while visible, and only when the animation moved or a setter
					// flagged a change.
					if (updateAnimation() || needsRedraw) {
						needsRedraw = false;

						Canvas canvas = surface.lockCanvas(null);
						canvas.drawColor(Color.WHITE);

						drawProgress(canvas);

						surface.unlockCanvasAndPost(canvas);
					}
				}
				// Sleep until the next 50 ms boundary
				timeOffset = 50 - (prev % 50);

				// For example, prev 1234 gives a 16 ms sleep, waking near 1250.
				Thread.sleep(timeOffset);
			} catch (Exception e) {
				// Exceptions, including an interrupted sleep, are printed and the loop keeps
				// running.
				e.printStackTrace();
			}

		}

		try {
			surface.release();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	/**
	 * Switches to the red error disc showing error instead of the number. The target value is
	 * kept.
	 */
	public void setError(String error) {
		inError = true;
		errorText = error;
		needsRedraw = true;
	}

	public void setValue(int value) {
		if (inError) {
			inError = false;
			needsRedraw = true;
		}

		// Clamps to 0..100, so setValue(150) animates to 100.
		if (value > maxValue) {
			value = maxValue;
		}
		if (value < minValue) {
			value = minValue;
		}
		if (targetValue != value) {
			// The animation restarts from wherever currentValue is now, so a value set
			// mid-animation continues smoothly. Setting the current target again does nothing.
			startValue = currentValue;
			targetValue = value;

			animStartTime = SystemClock.elapsedRealtime();
			animEndTime = animStartTime + 2000;

			needsRedraw = true;
		}
	}
}
