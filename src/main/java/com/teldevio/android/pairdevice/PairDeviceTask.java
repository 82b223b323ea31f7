package com.teldevio.android.pairdevice;

import android.app.Activity;
import android.app.AlertDialog;

import com.teldevio.android.api.MainServerApi;
import com.teldevio.android.api.PairMode;
import com.teldevio.android.api.PairResult;

/**
 * Runs off the UI thread and pairs the device through the main server, using the credentials
 * captured at construction.
 */
class PairDeviceTask
implements Runnable {

	final AddNewDeviceActivity activity;
	final PairMode device;
	final String host;
	final String username;
	final String password;
	final String serialNumber;
	final String label;
	final AlertDialog dialog;

	PairDeviceTask(AddNewDeviceActivity activity, PairMode device, String host, String username, String password, String serialNumber, String label, AlertDialog dialog) {
		this.activity = activity;
		this.device = device;
		this.host = host;
		this.username = username;
		this.password = password;
		this.serialNumber = serialNumber;
		this.label = label;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			final PairResult result = new MainServerApi().pairByMode(device, host, username, password, serialNumber, label);
			if (result.success) {
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else {
				// The dialog may only be changed on the UI thread, so the error display is posted
				// there.
				activity.runOnUiThread(new ShowPairErrorTask(this, result));
			}
		} catch (Exception ex) {
			// Any exception is only logged, and the dialog is left as it was.
			ex.printStackTrace();
		}
	}
}
