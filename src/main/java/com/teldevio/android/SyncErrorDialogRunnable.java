/*
 * Shows a non-cancelable error alert titled with the device name; OK is its only way out, and it
 * finishes the device activity.
 */
package com.teldevio.android;

import android.app.AlertDialog;

import co.cloudman.android.app.R;

import com.teldevio.android.api.ApiException;

class SyncErrorDialogRunnable implements Runnable {
	final ApiException error;
	final SyncCompletionCallback parent;

	SyncErrorDialogRunnable(SyncCompletionCallback parent, ApiException error) {
		this.parent = parent;
		this.error = error;
	}

	@Override
	public void run() {
		// setCancelable(false) keeps the back key from skipping the OK handler that closes the
		// screen.
		new AlertDialog.Builder(parent.activity)
				.setTitle(parent.activity.device.name)
				.setMessage(error.describeError(parent.activity))
				.setPositiveButton(android.R.string.ok, new SyncErrorOkListener(this))
				.setIcon(R.drawable.img_alarm_level_5)
				.setCancelable(false)
				.show();
	}
}
