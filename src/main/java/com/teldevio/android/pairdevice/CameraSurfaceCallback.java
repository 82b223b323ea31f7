/*
 * Keeps the preview's surfaceCreated flag in step with its drawing surface, and tries to start the
 * camera once the surface exists.
 */
package com.teldevio.android.pairdevice;

import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

class CameraSurfaceCallback
implements SurfaceHolder.Callback {

	final CameraSourcePreview preview;

	CameraSurfaceCallback(CameraSourcePreview preview) {
		this.preview = preview;
	}

	@Override
	public void surfaceCreated(SurfaceHolder surface) {
		// Set before startIfReady so that the preview sees the surface as ready.
		preview.surfaceCreated = true;
		try {
			preview.startIfReady();
		} catch (IOException e) {
			// A failed start is logged here and not rethrown.
			Log.e("CameraSourcePreview", "Could not start camera source.", e);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surface) {
		preview.surfaceCreated = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}
}
