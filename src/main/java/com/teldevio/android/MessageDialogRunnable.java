/*
 * Shows a plain message dialog titled with the Bero's device name, closing the dialog the activity
 * tracked first.
 */
package com.teldevio.android;

import android.app.AlertDialog;

import co.cloudman.android.app.R;

class MessageDialogRunnable implements Runnable {
	final String message;
	final DeviceActivity activity;

	MessageDialogRunnable(DeviceActivity aActivity, String aMessage) {
		activity = aActivity;
		message = aMessage;
	}

	@Override
	public void run() {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.app_name);
		// This title replaces the app-name title set on the previous line.
		builder.setTitle(activity.getBero().deviceName)
				.setMessage(message)
				.setCancelable(true)
				.setPositiveButton(activity.getString(android.R.string.ok), new MessageDialogOkListener(this));
		activity.dialog = builder.create();

		activity.dialog.show();
	}

}
