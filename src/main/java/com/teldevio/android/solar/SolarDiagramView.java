/*
 * Custom view that draws an image, scaled to fit and centred, with rounded boxes showing register
 * values of device 0 at positions given in percent of the image. drawValues paints everything into
 * an off-screen bitmap, and onDraw only copies that bitmap to the screen, so each update needs
 * drawValues followed by postRedraw. onSizeChanged creates the buffer, scales the image and sets
 * the percent-to-pixel factors; until it has run, drawValues draws nothing. setBeroHome or
 * setBeroInfo sets the data source and the label layout.
 */
package com.teldevio.android.solar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import co.cloudman.android.app.R;

import com.teldevio.android.api.Bero;
import com.teldevio.android.api.Register;

import java.util.ArrayList;
import java.util.Iterator;

public class SolarDiagramView extends View {

	// Bufor
	private Canvas bufferCanvas;
	private Bitmap bufferBitmap;
	private Bitmap houseBitmap;
	/**
	 * Value boxes drawn by drawValues; setBeroHome and setBeroInfo replace the whole list.
	 */
	private ArrayList labels = new ArrayList();
	/**
	 * Created with the view, so anything it posts runs on the thread that built the view.
	 */
	private Handler handler = new Handler();

	// Paint
	private Paint textPaint = new Paint();
	private Paint boxPaint = new Paint();
	/**
	 * Pixel height of a capital M at the current text size, used to centre text vertically in each
	 * box; set in onSizeChanged.
	 */
	private int textHeight = 0;

	// Dane
	private Bero bero;
	private float imageX = 0, imageY = 0; // Odleg³oœæ grafiki od lewego górnego rogu widoku
	private float scaleX = 1.0f, scaleY = 1.0f; // Wysokoœæ i szerokoœæ jednego procenta
	/**
	 * Read only in onSizeChanged, so a setImage call takes effect at the next size change, not at
	 * once.
	 */
	private int imageRes = R.drawable.solar_house;
	/**
	 * Fills the whole buffer, including the margins left around the centred image.
	 */
	private int backgroundColor = Color.BLACK;

	public SolarDiagramView(Context context) {
		super(context);
	}

	public SolarDiagramView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SolarDiagramView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Box width in percent of the image width; SolarSchemaFragment sets it to 16.
	 */
	public float boxWidth = 9.0f;
	/**
	 * While non-null, drawValues leaves the buffer untouched and onDraw overlays a translucent red
	 * box at this label, shifted by the drag offset.
	 */
	private DiagramLabel selectedLabel = null;
	private float dragStartX = 0, dragStartY = 0;
	private float dragOffsetX = 0, dragOffsetY = 0;

	/**
	 * Turns a label's percent position into a pixel rectangle centred on it, boxWidth percent wide
	 * and 5 percent high, shifted by the image origin. Example: a 400 px wide image at imageX 0
	 * gives scaleX 4, so a label at x 50 with boxWidth 9 spans 182 to 218 px.
	 */
	private RectF getBoxRect(DiagramLabel label) {
		float boxWidthPx = boxWidth * scaleX;
		float boxHeight = 5;
		float boxHeightPx = boxHeight * scaleY;

		return new RectF(imageX + label.x * scaleX - boxWidthPx / 2, imageY + label.y * scaleY - boxHeightPx / 2, imageX + label.x * scaleX + boxWidthPx / 2,
				imageY + label.y * scaleY + boxHeightPx / 2);
	}

	/**
	 * Repaints the whole buffer: background, image, then one box for each label whose register
	 * exists on device 0, skipping the rest. It returns without drawing while a label is selected,
	 * before the first size change, without a data source, or with no devices. It touches only the
	 * buffer, so postRedraw is needed to show the result.
	 */
	public void drawValues() {

		if (selectedLabel != null || bufferCanvas == null || bero == null)
			return;

		if (bero.getDeviceCount() == 0)
			return;

		bufferCanvas.drawColor(this.backgroundColor);
		bufferCanvas.drawBitmap(this.houseBitmap, imageX, imageY, null);

		Iterator iterator = labels.iterator();
		while (iterator.hasNext()) {
			DiagramLabel label = (DiagramLabel) iterator.next();
			Register r = bero.getDevice(0).getRegister(label.key);
			if (r == null)
				continue;

			RectF rect = getBoxRect(label);
			// The same Paint is reused, so each box is drawn twice: filled white, then outlined in
			// black after the style and colour are changed.
			boxPaint.setStyle(Paint.Style.FILL);
			boxPaint.setColor(Color.WHITE);
			bufferCanvas.drawRoundRect(rect, 4, 4, boxPaint);
			boxPaint.setStyle(Paint.Style.STROKE);
			// The width is scaled by screen density, so the outline is 0.7 dp thick on any screen.
			boxPaint.setStrokeWidth(0.7f * getResources().getDisplayMetrics().density);
			boxPaint.setColor(Color.BLACK);
			bufferCanvas.drawRoundRect(rect, 4, 4, boxPaint);
			String text = r.name;
			// The text shown is the value followed by its unit.
			text = r.getValue() + r.unit;
			float textWidth = textPaint.measureText(text);
			// Centres the text horizontally by its measured width; because drawText takes the
			// baseline, half the M height is added to the box centre to centre it vertically.
			bufferCanvas.drawText(text, rect.centerX() - textWidth / 2, rect.centerY() + textHeight / 2.0f, textPaint);

		} // while
	}

	public void setImage(int imageRes, int bgColor) {
		this.imageRes = imageRes;
		this.backgroundColor = bgColor;
	}

	/**
	 * Queues an invalidate through the handler, so it can be called from a background thread; the
	 * redraw shows whatever the buffer holds at that moment.
	 */
	public void postRedraw() {
		handler.post(new InvalidateRunnable(this));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawBitmap(bufferBitmap, 0, 0, null);

		// Zaznaczony label
		if (selectedLabel != null) {
			RectF rect = getBoxRect(selectedLabel);
			// The drag offset is in pixels and moves only the overlay; the label's stored position
			// is unchanged.
			rect.offset(dragOffsetX, dragOffsetY);
			boxPaint.setStyle(Paint.Style.FILL);
			boxPaint.setColor(0x60FF0000);
			boxPaint.clearShadowLayer();
			canvas.drawRoundRect(rect, 4, 4, boxPaint);
			String sel = "SEL";
			float textWidth = textPaint.measureText(sel);
			canvas.drawText(sel, rect.centerX() - textWidth / 2, rect.centerY() + textHeight / 2.0f, textPaint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Zero sizes are skipped because Bitmap.createBitmap rejects a width or height of zero.
		if (w > 0 && h > 0) {

			bufferBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bufferCanvas = new Canvas(bufferBitmap);

			houseBitmap = null;
			houseBitmap = BitmapFactory.decodeResource(getResources(), imageRes);
			// The image is scaled by the smaller of the width and height ratios, so it fits whole
			// and keeps its aspect ratio. Example: a 1000x500 image in an 800x800 view gives
			// ratios 0.8 and 1.6, so it becomes 800x400.
			float scale = (float) bufferBitmap.getWidth() / (float) houseBitmap.getWidth();
			float scale2 = (float) bufferBitmap.getHeight() / (float) houseBitmap.getHeight();
			int sw = (int) (houseBitmap.getWidth() * Math.min(scale, scale2));
			int sh = (int) (houseBitmap.getHeight() * Math.min(scale, scale2));
			houseBitmap = Bitmap.createScaledBitmap(houseBitmap, sw, sh, false);

			// Koordynaty
			imageX = (bufferBitmap.getWidth() - houseBitmap.getWidth()) / 2.0f;
			imageY = (bufferBitmap.getHeight() - houseBitmap.getHeight()) / 2.0f;
			// These factors are one percent of the scaled image in pixels, the unit of every label
			// position and box size. The 800x400 image above gives scaleX 8, scaleY 4, imageX 0
			// and imageY 200.
			scaleX = houseBitmap.getWidth() / 100.0f;
			scaleY = houseBitmap.getHeight() / 100.0f;

			// Paint
			textPaint.setAntiAlias(true);
			textPaint.setColor(Color.BLACK);
			// The text is 4.5 percent of the image height, just under the 5 percent box height.
			textPaint.setTextSize(4.5f * scaleY);
			textPaint.setFakeBoldText(true);

			Rect textBounds = new Rect();
			// Measuring M gives the cap height used to centre text in the boxes.
			textPaint.getTextBounds("M", 0, 1, textBounds);
			textHeight = textBounds.height();

			boxPaint.setAntiAlias(true);
			boxPaint.setColor(0x50FF0000);
			boxPaint.setStyle(Paint.Style.FILL);
			boxPaint.setStrokeWidth(0.5f * getResources().getDisplayMetrics().density);

			// Pierwsze wyœwietlenie
			drawValues();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches go to the default View handling only.
		return super.onTouchEvent(event);
	}

	/**
	 * Sets the data source and the layout for the house image: five boxes for the keys ai1_value
	 * to ai5_value at fixed percent positions. It replaces any earlier labels and draws nothing,
	 * so callers follow it with drawValues and postRedraw.
	 */
	public void setBeroHome(Bero bero) {
		this.bero = bero;
		labels.clear();
		labels.add(new DiagramLabel(this, 83.2f, 22.1f, "ai1_value"));
		labels.add(new DiagramLabel(this, 58.7f, 31.9f, "ai2_value"));
		labels.add(new DiagramLabel(this, 40.2f, 79.1f, "ai3_value"));
		labels.add(new DiagramLabel(this, 40.2f, 73.1f, "ai4_value"));
		labels.add(new DiagramLabel(this, 40.2f, 67.1f, "ai5_value"));
	}

	/**
	 * Works like setBeroHome but uses the fourteen-box layout for the info schematic, which mixes
	 * ai and out keys.
	 */
	public void setBeroInfo(Bero bero) {
		this.bero = bero;
		labels.clear();
		labels.add(new DiagramLabel(this, 17.50f, 31.74f, "ai2_value"));
		labels.add(new DiagramLabel(this, 15.66f, 14.23f, "ai1_value"));
		labels.add(new DiagramLabel(this, 17.5f, 37.16f, "out1_value"));
		labels.add(new DiagramLabel(this, 33.21f, 36.09f, "ai5_value"));
		labels.add(new DiagramLabel(this, 33.21f, 76.67f, "ai3_value"));
		labels.add(new DiagramLabel(this, 90.0f, 59.0f, "ai6_value"));
		labels.add(new DiagramLabel(this, 90.0f, 64.5f, "out2_value"));
		labels.add(new DiagramLabel(this, 85.72f, 75.26f, "out3_value"));
		labels.add(new DiagramLabel(this, 62.9f, 63.0f, "ai8_value"));
		labels.add(new DiagramLabel(this, 62.9f, 68.5f, "out6_value"));
		labels.add(new DiagramLabel(this, 33.5f, 14.0f, "ai4_value"));
		labels.add(new DiagramLabel(this, 81.0f, 37.3f, "out4_value"));
		labels.add(new DiagramLabel(this, 59.5f, 37.8f, "out5_value"));
		labels.add(new DiagramLabel(this, 19.35f, 76.3f, "out12_value"));
	}

}
