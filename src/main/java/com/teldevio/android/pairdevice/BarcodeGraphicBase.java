/*
 * Base for barcode overlay graphics: keeps the scan activity and a track id, and takes detection
 * data through setData.
 */
package com.teldevio.android.pairdevice;

abstract class BarcodeGraphicBase
extends OverlayGraphic {

	private int trackId;
	final ScanQRCodeActivity activity;

	BarcodeGraphicBase(ScanQRCodeActivity activity, GraphicOverlay overlay) {
		super(overlay);
		this.activity = activity;
	}

	void setTrackId(int id) {
		this.trackId = id;
	}

	abstract void setData(Object object);
}
