// Stand-in for Google Play services' vision CameraSource. There is no camera here: start() reads
// the picture file named by the Java system property "camera.image" (an image file path) and hands it
// to the detector once, synchronously, as the only frame. Unset or unreadable: no frame.
package com.google.android.gms.vision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.SurfaceHolder;

import com.google.android.gms.common.images.Size;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class CameraSource {

	public static final int CAMERA_FACING_BACK = 0;
	public static final int CAMERA_FACING_FRONT = 1;

	private final Detector<?> detector;
	private int facing = CAMERA_FACING_BACK;
	private Size requestedSize;
	private Size pictureSize;

	private CameraSource(Detector<?> detector) {
		this.detector = detector;
	}

	/**
	 * Ignores holder and returns void; the library's start opens the camera, previews into holder
	 * and returns this.
	 */
	public void start(SurfaceHolder holder) throws IOException {
		String path = System.getProperty("camera.image");
		if (path == null) {
			return;
		}
		// Read with java.nio rather than BitmapFactory.decodeFile: under Robolectric, decodeFile's
		// stream close needs "--add-opens java.base/java.io" on the JVM.
		byte[] bytes;
		try {
			bytes = Files.readAllBytes(Paths.get(path));
		} catch (IOException e) {
			return;
		}
		Bitmap picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		if (picture != null) {
			pictureSize = new Size(picture.getWidth(), picture.getHeight());
			detector.receiveFrame(picture);
		}
	}

	public void stop() {
		pictureSize = null;
	}

	public void release() {
		stop();
		detector.release();
	}

	/** The size of the picture delivered by start(), else the requested size (null if none). */
	public Size getPreviewSize() {
		// The library gives the camera's chosen size, null before start; the requested-size
		// fallback exists only here.
		return pictureSize != null ? pictureSize : requestedSize;
	}

	public int getCameraFacing() {
		return facing;
	}

	public static class Builder {

		private final CameraSource source;

		public Builder(Context context, Detector<?> detector) {
			source = new CameraSource(detector);
		}

		public Builder setFacing(int facing) {
			source.facing = facing;
			return this;
		}

		public Builder setAutoFocusEnabled(boolean enabled) {
			// No lens to focus: a still picture is always sharp as it is.
			return this;
		}

		public Builder setRequestedPreviewSize(int width, int height) {
			source.requestedSize = new Size(width, height);
			return this;
		}

		public CameraSource build() {
			return source;
		}
	}
}
