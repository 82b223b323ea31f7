// Stand-in for Google Play services' vision Detector: finds items in a picture (detect) and hands
// each frame's findings to the processor set with setProcessor.
package com.google.android.gms.vision;

import android.graphics.Bitmap;
import android.util.SparseArray;

/**
 * Takes a Bitmap, where the library's detect and receiveFrame take a Frame; isOperational is
 * absent.
 */
public abstract class Detector<T> {

	private Processor<T> processor;

	/** Items found in the picture, keyed by an id that stays the same for the same item. */
	public abstract SparseArray<T> detect(Bitmap bitmap);

	public void setProcessor(Processor<T> processor) {
		this.processor = processor;
	}

	/** Runs detect on one frame and passes the result to the processor, if one is set. */
	public void receiveFrame(Bitmap bitmap) {
		SparseArray<T> items = detect(bitmap);
		Processor<T> p = processor;
		if (p != null) {
			p.receiveDetections(new Detections<T>(items));
		}
	}

	public void release() {
		Processor<T> p = processor;
		processor = null;
		if (p != null) {
			p.release();
		}
	}

	public static class Detections<T> {

		private final SparseArray<T> items;

		public Detections(SparseArray<T> items) {
			this.items = items;
		}

		public SparseArray<T> getDetectedItems() {
			return items;
		}
	}

	public interface Processor<T> {

		void receiveDetections(Detections<T> detections);

		void release();
	}
}
