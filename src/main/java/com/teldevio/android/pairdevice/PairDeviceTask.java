/*
 * Sends a pairing request to the main server with the chosen mode, credentials, serial, key and
 * name. On success it sets the activity's OK result and closes it. If the server reports failure,
 * it posts ShowPairErrorTask to the UI thread to show the message in the held dialog.
 */
package com.teldevio.android.pairdevice;

import android.app.Activity;
import android.app.AlertDialog;

import com.teldevio.android.api.MainServerApi;
import com.teldevio.android.api.PairMode;
import com.teldevio.android.api.PairResult;

class PairDeviceTask
implements Runnable {

	final AddNewDeviceActivity activity;
	final PairMode pairMode;
	final String login;
	final String password;
	final String serial;
	final String key;
	final String name;
	final AlertDialog dialog;

	PairDeviceTask(AddNewDeviceActivity activity, PairMode pairMode, String login, String password, String serial, String key, String name, AlertDialog dialog) {
		this.activity = activity;
		this.pairMode = pairMode;
		this.login = login;
		this.password = password;
		this.serial = serial;
		this.key = key;
		this.name = name;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			final PairResult result = new MainServerApi().pairByMode(pairMode, login, password, serial, key, name);
			if (result.success) {
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else {
				activity.runOnUiThread(new ShowPairErrorTask(this, result));
			}
		} catch (Exception ex) {
			// Exceptions are only printed, and the dialog is left as it was.
			ex.printStackTrace();
		}
	}
}
