/*
 * Shows a retrieval-error alert in the device activity, replacing the dialog the activity holds;
 * it must run on the UI thread.
 */
package com.teldevio.android;

import android.app.AlertDialog;

import co.cloudman.android.app.R;

class ErrorDialogRunnable implements Runnable {
	final String message;
	final DeviceActivity activity;

	ErrorDialogRunnable(DeviceActivity aActivity, String aMessage) {
		activity = aActivity;
		message = aMessage;
	}

	@Override
	public void run() {
		// The activity tracks one dialog, so the old one is closed before the new one is stored.
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.app_name);
		// The message fills the format placeholder of the RetrievingDataError string.
		builder.setMessage(
				String.format(activity.getString(R.string.RetrievingDataError), message)
						)
				.setCancelable(true)
				.setPositiveButton(activity.getString(android.R.string.ok), new ErrorDialogOkListener(this));
		activity.dialog = builder.create();

		activity.dialog.show();
	}
}
