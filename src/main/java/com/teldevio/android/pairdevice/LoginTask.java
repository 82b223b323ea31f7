/*
 * Fetches a hash from the device with the typed username and password, then hands the device
 * serial number and hash back as the activity's OK result and closes it. Any failure is printed
 * and shown as a toast on the UI thread.
 */
package com.teldevio.android.pairdevice;

import android.app.Activity;
import android.content.Intent;

class LoginTask
implements Runnable {

	final DeviceLoginDialogListener dialogListener;

	LoginTask(DeviceLoginDialogListener dialogListener) {
		this.dialogListener = dialogListener;
	}

	@Override
	public void run() {
		try {
			String hash = dialogListener.device.fetchHash(dialogListener.activity, dialogListener.usernameInput.getText().toString(), dialogListener.passwordInput.getText().toString());

			Intent result = new Intent();
			result.putExtra("com.teldevio.android.pairdevice.DATA_SERIAL_NUMBER", dialogListener.device.serialNumber);
			result.putExtra("com.teldevio.android.pairdevice.DATA_DEVICE_HASH", hash);
			dialogListener.activity.setResult(Activity.RESULT_OK, result);
			dialogListener.activity.finish();
		} catch (final Exception ex) {
			ex.printStackTrace();
			dialogListener.activity.runOnUiThread(new ShowErrorToastTask(this, ex));
		}
	}
}
