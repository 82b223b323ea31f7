// Stand-in for Google Play services' vision BarcodeDetector: decodes the QR codes in a picture's
// pixels with ZXing. Each code's id is taken from its text, so the same code keeps its id (and its
// Tracker) from frame to frame.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;

public class BarcodeDetector extends Detector<Barcode> {

	private BarcodeDetector() {
	}

	/**
	 * The public Detector.detect takes a Frame, not a Bitmap.
	 */
	@Override
	public SparseArray<Barcode> detect(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));

		SparseArray<Barcode> found = new SparseArray<>();
		Result[] results;
		try {
			// Only QR codes are read here; the public detector reads all supported formats by
			// default.
			results = new QRCodeMultiReader().decodeMultiple(image);
		} catch (NotFoundException e) {
			return found;
		}
		for (Result result : results) {
			ResultPoint[] resultPoints = result.getResultPoints();
			Point[] points = new Point[resultPoints == null ? 0 : resultPoints.length];
			for (int i = 0; i < points.length; i++) {
				points[i] = new Point(Math.round(resultPoints[i].getX()), Math.round(resultPoints[i].getY()));
			}
			String text = result.getText();
			found.put(text.hashCode(), new Barcode(text, text, points));
		}
		return found;
	}

	public static class Builder {

		/**
		 * The context is ignored here.
		 */
		public Builder(Context context) {
		}

		public BarcodeDetector build() {
			return new BarcodeDetector();
		}
	}
}
