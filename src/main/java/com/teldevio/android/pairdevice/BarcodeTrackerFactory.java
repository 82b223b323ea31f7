/*
 * For each new barcode the multiprocessor sees, creates a tracker paired with its own box graphic
 * on the shared overlay.
 */
package com.teldevio.android.pairdevice;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

class BarcodeTrackerFactory
implements MultiProcessor.Factory {

	final ScanQRCodeActivity activity;
	private GraphicOverlay overlay;

	BarcodeTrackerFactory(ScanQRCodeActivity activity, GraphicOverlay overlay) {
		this.activity = activity;
		this.overlay = overlay;
	}

	public Tracker create(Barcode barcode) {
		BarcodeBoxGraphic graphic = new BarcodeBoxGraphic(activity, overlay);
		return new BarcodeTracker(activity, overlay, graphic);
	}

	/**
	 * Untyped entry point the library calls; it casts the item and delegates to the Barcode
	 * overload.
	 */
	@Override
	public Tracker create(Object barcode) {
		return create((Barcode) barcode);
	}
}
