/*
 * Button handler that closes its dialog and then finishes the device activity, so leaving the
 * dialog leaves the screen.
 */
package com.teldevio.android;

import android.content.DialogInterface;

class DeviceDismissListener implements DialogInterface.OnClickListener {
	final DeviceActivity activity;

	DeviceDismissListener(DeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();

		activity.finish();
	}
}
