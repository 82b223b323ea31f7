// Stand-in for Google Play services' vision Barcode: one decoded code, its text and where it lies
// in the picture.
package com.google.android.gms.vision.barcode;

import android.graphics.Point;
import android.graphics.Rect;

public class Barcode {

	public String rawValue;
	public String displayValue;
	/**
	 * Private here; the public Barcode exposes these as its cornerPoints field.
	 */
	private final Point[] points;

	public Barcode(String rawValue, String displayValue, Point[] points) {
		this.rawValue = rawValue;
		this.displayValue = displayValue;
		this.points = points;
	}

	/** The smallest rectangle holding every point the decoder located, in picture pixels. */
	public Rect getBoundingBox() {
		Rect box = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
		for (Point p : points) {
			box.left = Math.min(box.left, p.x);
			box.top = Math.min(box.top, p.y);
			box.right = Math.max(box.right, p.x);
			box.bottom = Math.max(box.bottom, p.y);
		}
		return points.length == 0 ? new Rect() : box;
	}
}
