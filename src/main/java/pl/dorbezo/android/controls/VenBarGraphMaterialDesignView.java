/*
 * Draws the same lit-bar row as the TextureView variant, but on the UI thread inside onDraw and
 * without animation. onSizeChanged rebuilds the bitmap and bounds for the new size. Every draw
 * re-renders the bars into that bitmap and copies it to the view canvas, and setValue clamps the
 * value and requests a redraw only when it changes.
 */
package pl.dorbezo.android.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Hashtable;

public class VenBarGraphMaterialDesignView extends View
{
	final String androidNamespace = "http://schemas.android.com/apk/res/android";
	private Rect bounds = new Rect();
	private Bitmap bitmap = null;
	private int barCount = 20;
	/**
	 * Maps a bar index to a color that applies from that index until the next mapped index.
	 */
	private Hashtable colors = new Hashtable();
	private float minValue = 0.0f;
	private float maxValue = 100.0f;
	private int backgroundColor = Color.WHITE;
	private float value = 0;

	public VenBarGraphMaterialDesignView(Context context)
	{
		super(context);
		initColors();
	}

	public VenBarGraphMaterialDesignView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initColors();
		// Background comes from the android namespace as a raw int; white when absent.
		this.backgroundColor = attrs.getAttributeIntValue(androidNamespace, "background", this.backgroundColor);
	}

	private void initColors()
	{
		colors.put(0, Color.RED);
		colors.put(2, Color.YELLOW);
		colors.put(5, Color.GREEN);
	}

	private void drawFrame(Canvas canvas)
	{
		if (bitmap != null && canvas != null)
		{
			renderBars();
			canvas.drawBitmap(bitmap, 0, 0, null);
		}
	}

	private void renderBars()
	{
		if (bitmap != null)
		{
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(backgroundColor);
			Path path = new Path();

			path.moveTo(bounds.left, bounds.bottom);
			path.lineTo(bounds.right, bounds.top);
			path.lineTo(bounds.right, bounds.bottom);

			Paint background = new Paint();
			background.setAntiAlias(true);
			background.setColor(Color.WHITE);

			Paint barPaint = new Paint();
			barPaint.setAntiAlias(true);
			// Relies on key 0 being present, which initColors ensures; without it the unboxing
			// would throw a NullPointerException.
			barPaint.setColor((Integer) colors.get(0));

			Paint linePaint = new Paint();

			// For example, a 200 px wide view gives 10 px bars; value 50 in 0..100 gives range 10,
			// lighting bars 0 to 9.
			int barWidth = (int) Math.floor((float) bounds.width() / barCount);
			float range = (value - minValue) / (maxValue - minValue) * barCount;
			for (int i = 0; i < barCount; i++)
			{
				if (colors.containsKey(i))
				{
					barPaint.setColor((Integer) colors.get(i));
				}

				// Lit bars are opaque and the rest use alpha 24; the alpha is set after each color
				// change because setColor resets it.
				int alpha = i < range ? 255 : 24;

				barPaint.setAlpha(alpha);

				canvas.drawRect(new RectF(i * barWidth, 0, i * barWidth + barWidth - 1, bounds.height()), barPaint);
				linePaint.setColor(0x60FFFFFF);
				canvas.drawLine(i * barWidth, bounds.top, i * barWidth, bounds.bottom, linePaint);
				linePaint.setColor(0x60000000);
				canvas.drawLine(i * barWidth + barWidth - 1, bounds.top, i * barWidth + barWidth - 1, bounds.bottom, linePaint);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Renders into the bitmap on every draw. Before onSizeChanged supplies a bitmap, nothing
		// is drawn.
		drawFrame(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Bounds and bitmap are rebuilt on every size change, so drawing always matches the view
		// size. A zero width or height leaves no bitmap, and nothing is drawn.
		bounds = new Rect(0, 0, w, h);
		bitmap = (w > 0 && h > 0) ? Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888) : null;
	}
	
	
	/**
	 * Clamps to minValue..maxValue and invalidates only when the stored value changes, so repeated
	 * equal calls cause no redraw.
	 */
	public void setValue(float value)
	{
		if (value > maxValue)
		{
			value = maxValue;
		}
		if (value < minValue)
		{
			value = minValue;
		}

		if (this.value != value)
		{
			this.value = value;
			invalidate();
		}
	}

}
