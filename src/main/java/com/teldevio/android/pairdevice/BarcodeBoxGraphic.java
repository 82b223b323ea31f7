/*
 * Draws a green outline around the latest barcode handed to it on a camera overlay. A tracker
 * passes each detection in through setData, which stores it and asks the overlay to redraw. draw
 * later reads the stored barcode once and maps its bounding box from camera coordinates to view
 * coordinates with the base class's translate methods.
 */
package com.teldevio.android.pairdevice;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.vision.barcode.Barcode;

class BarcodeBoxGraphic
extends BarcodeGraphicBase {

	private Paint strokePaint = new Paint();
	private Paint textPaint;
	/**
	 * Written by setBarcode and read by draw; volatile so that draw sees the latest value written
	 * from another thread.
	 */
	private volatile Barcode barcode;
	final ScanQRCodeActivity scanActivity;

	BarcodeBoxGraphic(ScanQRCodeActivity activity, GraphicOverlay overlay) {
		super(activity, overlay);
		this.scanActivity = activity;

		strokePaint.setColor(Color.GREEN);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(4f);

		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(40f);
	}

	void setBarcode(Barcode barcode) {
		this.barcode = barcode;
		invalidate();
	}

	@Override
	void setData(Object object) {
		setBarcode((Barcode) object);
	}

	@Override
	public void draw(Canvas canvas) {
		// Copied to a local so the null check and the drawing use the same object, even if
		// setBarcode runs in between.
		Barcode barcode = this.barcode;
		if (barcode == null) {
			return;
		}

		RectF rect = new RectF(barcode.getBoundingBox());
		// Each edge is mapped on its own; with a front camera translateX mirrors, so left can end
		// up greater than right.
		rect.left = translateX(rect.left);
		rect.top = translateY(rect.top);
		rect.right = translateX(rect.right);
		rect.bottom = translateY(rect.bottom);
		canvas.drawRect(rect, strokePaint);
	}
}
