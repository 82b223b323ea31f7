/*
 * Touch handler for TouchImageView: it feeds each event to the scale detector, pans the image with
 * one finger and reports short taps in image coordinates. It shares mode with ImageScaleListener
 * (1 while dragging, 2 while pinching, 0 otherwise), so a move pans only in mode 1.
 */
package com.teldevio.android.helpers;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class ImageTouchListener implements View.OnTouchListener {
	final TouchImageView imageView;

	ImageTouchListener(TouchImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector runs first so that a starting pinch can set mode to 2 before the switch
		// below sees the move.
		imageView.scaleDetector.onTouchEvent(event);

		PointF curTouch = new PointF(event.getX(), event.getY());

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			imageView.lastTouch.set(curTouch);
			imageView.startTouch.set(imageView.lastTouch);
			imageView.mode = 1; // drag
			break;

		case MotionEvent.ACTION_MOVE:
			if (imageView.mode == 1) {
				float deltaX = curTouch.x - imageView.lastTouch.x;
				float deltaY = curTouch.y - imageView.lastTouch.y;
				float fixTransX = imageView.fixDragTrans(deltaX, imageView.viewWidth, imageView.contentWidth * imageView.currentZoom);
				float fixTransY = imageView.fixDragTrans(deltaY, imageView.viewHeight, imageView.contentHeight * imageView.currentZoom);
				imageView.matrix.postTranslate(fixTransX, fixTransY);
				imageView.clampTranslation();
				// lastTouch advances on each move, so deltas are per event, while startTouch stays
				// at the down point for tap detection.
				imageView.lastTouch.set(curTouch.x, curTouch.y);
			}
			break;

		case MotionEvent.ACTION_UP:
			imageView.mode = 0; // none

			int xDiff = (int) Math.abs(curTouch.x - imageView.startTouch.x);
			int yDiff = (int) Math.abs(curTouch.y - imageView.startTouch.y);
			// A release within 3 pixels of the down point on both axes counts as a tap.
			if (xDiff < 3 && yDiff < 3) {

				imageView.performClick();

				Log.d("", "Scale init: " + imageView.fitScale);

				float transX = imageView.matrixValues[Matrix.MTRANS_X];
				float transY = imageView.matrixValues[Matrix.MTRANS_Y];

				// Converts screen to image coordinates by subtracting the translation, then
				// undoing zoom and fitScale. Touch x 250, transX 50, zoom 2 and fitScale 0.5 give
				// (250-50)/2/0.5 = 200.
				imageView.clickListener.onImageTapped((curTouch.x - transX) / imageView.currentZoom / imageView.fitScale, (curTouch.y - transY) / imageView.currentZoom / imageView.fitScale);

			}
			break;

		case MotionEvent.ACTION_POINTER_UP:
			imageView.mode = 0; // none

			break;
		}

		// The matrix is reapplied and the view redrawn after every event, whatever its type.
		imageView.setImageMatrix(imageView.matrix);
		imageView.invalidate();
		return true; // indicate event was handled
	}
}
