/*
 * Base for shapes drawn on a GraphicOverlay. Subclasses draw in view coordinates through these
 * helpers, which scale camera coordinates by the overlay's factors and mirror x for a front
 * camera.
 */
package com.teldevio.android.pairdevice;

import android.graphics.Canvas;
import android.hardware.Camera;

public abstract class OverlayGraphic {
	private GraphicOverlay overlay;

	public OverlayGraphic(GraphicOverlay overlay) {
		this.overlay = overlay;
	}

	public abstract void draw(Canvas canvas);

	public float scaleX(float horizontal) {
		return horizontal * overlay.widthScaleFactor;
	}

	public float scaleY(float vertical) {
		return vertical * overlay.heightScaleFactor;
	}

	public float translateX(float horizontal) {
		// Front camera example: with overlay width 1000, a scaled x of 100 becomes 900.
		return overlay.cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT ? overlay.getWidth() - scaleX(horizontal) : scaleX(horizontal);
	}

	public float translateY(float vertical) { return scaleY(vertical);
	}

	public void invalidate() { overlay.postInvalidate();
	}
}
