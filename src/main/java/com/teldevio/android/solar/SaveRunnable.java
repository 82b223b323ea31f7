/*
 * Runs on the background thread started by saveSetting: it writes one register value on device 0,
 * reloads the data, and then queues SaveDoneRunnable on the UI thread to close the dialog and
 * refresh the screen.
 */
package com.teldevio.android.solar;

import android.app.ProgressDialog;

import com.teldevio.android.DeviceActivity;

class SaveRunnable implements Runnable {

	final SolarSchemaFragment schemaFragment;
	final String key;
	final String value;
	final ProgressDialog dialog;

	SaveRunnable(SolarSchemaFragment f, String k, String v, ProgressDialog d) {
		this.schemaFragment = f;
		this.key = k;
		this.value = v;
		this.dialog = d;
	}

	@Override
	public void run() {
		try {
			schemaFragment.getBero().setRegister(0, key, value);
			// The reload finishes before the UI step is queued, so the refresh in SaveDoneRunnable
			// reads the data as it stands after this call.
			schemaFragment.getBero().refresh();
			schemaFragment.getActivity().runOnUiThread(new SaveDoneRunnable(this));
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the dialog closes and the failure is shown; nothing is refreshed.
			dialog.dismiss();
			((DeviceActivity) schemaFragment.getActivity()).showFailure(e);
		}

	}
};
