/*
 * Finishes the device activity whenever the dialog it is attached to is cancelled, for example by
 * the back key.
 */
package com.teldevio.android;

import android.content.DialogInterface;

class DeviceCancelListener implements DialogInterface.OnCancelListener {
	final DeviceActivity activity;

	DeviceCancelListener(DeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
