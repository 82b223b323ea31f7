/*
 * Pinch-zoom handler for TouchImageView: it keeps the view's currentZoom within minZoom and
 * maxZoom, applies the matching scale to the view's matrix, then has the view clamp the
 * translation.
 */
package com.teldevio.android.helpers;

import android.view.ScaleGestureDetector;

class ImageScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	final TouchImageView imageView;

	ImageScaleListener(TouchImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		imageView.mode = 2; // zoom
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float deltaScale = detector.getScaleFactor();

		float oldZoom = imageView.currentZoom;
		imageView.currentZoom *= deltaScale;
		if (imageView.currentZoom > imageView.maxZoom) {
			imageView.currentZoom = imageView.maxZoom;
			// deltaScale is recomputed so the matrix lands exactly on the limit: oldZoom 2.5, a
			// maximum of 3 and factor 1.5 give 3.75, which is clamped to 3, so deltaScale becomes
			// 1.2.
			deltaScale = imageView.maxZoom / oldZoom;
		} else if (imageView.currentZoom < imageView.minZoom) {
			imageView.currentZoom = imageView.minZoom;
			deltaScale = imageView.minZoom / oldZoom;
		}

		// When the zoomed content fits the view in either direction, scaling pivots on the view
		// center instead of between the fingers.
		if (imageView.contentWidth * imageView.currentZoom <= imageView.viewWidth || imageView.contentHeight * imageView.currentZoom <= imageView.viewHeight) {
			imageView.matrix.postScale(deltaScale, deltaScale, imageView.viewWidth / 2, imageView.viewHeight / 2);
		} else {
			imageView.matrix.postScale(deltaScale, deltaScale, detector.getFocusX(), detector.getFocusY());
		}

		imageView.clampTranslation();
		return true;
	}
}
