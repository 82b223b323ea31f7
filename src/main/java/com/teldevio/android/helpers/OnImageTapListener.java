/*
 * Receives tap positions from TouchImageView in image coordinates, with zoom, pan and fitScale
 * undone.
 */
package com.teldevio.android.helpers;

public interface OnImageTapListener {
	public void onImageTapped(float x, float y);
}
