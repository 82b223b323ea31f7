/*
 * Background job that writes one register value on device 0 and reloads the device data. It then
 * posts DismissDialogTask to the UI thread to close the progress dialog and redraw the buttons.
 */
package com.teldevio.android.lts;

import android.app.AlertDialog;

class SetValueTask implements Runnable {

	final LtsFragment fragment;
	final String tid;
	final String value;
	final AlertDialog dialog;

	SetValueTask(LtsFragment fragment, String tid, String value, AlertDialog dialog) {
		this.fragment = fragment;
		this.tid = tid;
		this.value = value;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {

			fragment.getBero().setRegister(0, tid, value);
			fragment.getBero().refresh();

			fragment.getActivity().runOnUiThread(new DismissDialogTask(this));

		} catch (final Exception ex) {
			// On any failure the dialog is dismissed here and the stack trace printed; the buttons
			// are not refreshed.
			dialog.dismiss();
			ex.printStackTrace();
		}

	}
}
