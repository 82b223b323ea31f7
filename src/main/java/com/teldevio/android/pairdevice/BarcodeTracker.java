/*
 * Follows one detected barcode for the vision library. Each update shows its graphic on the
 * overlay, passes the barcode to it and reports it to the scan activity; when the barcode goes
 * missing or tracking ends, the graphic is removed.
 */
package com.teldevio.android.pairdevice;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

class BarcodeTracker
extends Tracker {

	final ScanQRCodeActivity activity;
	private GraphicOverlay overlay;
	private BarcodeGraphicBase graphic;

	BarcodeTracker(ScanQRCodeActivity activity, GraphicOverlay overlay, BarcodeGraphicBase graphic) {
		super();
		this.activity = activity;
		this.overlay = overlay;
		this.graphic = graphic;
	}

	@Override
	public void onDone() {
		overlay.removeGraphic(graphic);
	}

	@Override
	public void onNewItem(int id, Object metric) {
		graphic.setTrackId(id);
	}

	@Override
	public void onMissing(Detector.Detections detections) {
		overlay.removeGraphic(graphic);
	}

	@Override
	public void onUpdate(Detector.Detections detections, Object object) {
		// Added on every update because onMissing removes the graphic, and a later update must
		// show it again.
		overlay.addGraphic(graphic);
		graphic.setData(object);

		activity.handleBarcode((Barcode) object);
	}
}
