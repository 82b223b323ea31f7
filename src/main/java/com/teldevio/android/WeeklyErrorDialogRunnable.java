/*
 * Reports a failed weekly-table save in an alert titled with the device name, replacing the dialog
 * the activity holds.
 */
package com.teldevio.android;

import android.app.AlertDialog;

import co.cloudman.android.app.R;

import com.teldevio.android.api.ApiException;

class WeeklyErrorDialogRunnable implements Runnable {
	final ApiException error;
	final WeeklyTableActivity activity;

	WeeklyErrorDialogRunnable(WeeklyTableActivity activity, ApiException error) {
		this.activity = activity;
		this.error = error;
	}

	@Override
	public void run() {
		// A screen the user has left has no window to show a dialog in.
		if (activity.isFinishing()) {
			return;
		}

		// activity.dialog holds one dialog at a time, so the previous one is closed before it is
		// overwritten.
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.app_name);
		// The device name title overrides the app-name title set on the previous line.
		builder.setTitle(activity.device.deviceName)
				.setMessage(error.describeError(activity))
				.setCancelable(true)
				.setPositiveButton(activity.getString(android.R.string.ok), new WeeklyErrorOkListener(this));
		activity.dialog = builder.create();

		activity.dialog.show();
	}
}
