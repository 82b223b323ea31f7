/*
 * Serves FrogListFragment with an open dialog. On success it posts DismissDialogTask to the UI
 * thread; any exception instead closes the dialog directly, prints the trace and shows the failure
 * through DeviceActivity.
 */
package com.teldevio.android.frog;

import android.app.AlertDialog;

import com.teldevio.android.DeviceActivity;

/**
 * Runs off the UI thread: writes value to register tid of device vid, then refreshes the Bero.
 */
class SetValueTask implements Runnable {
	final int vid;
	final String tid;
	final String value;
	final AlertDialog dialog;
	final FrogListFragment fragment;

	SetValueTask(FrogListFragment frogfragment, int vid, String tid, String value,
			AlertDialog alertdialog) {
		super();
		fragment = frogfragment;
		this.vid = vid;
		this.tid = tid;
		this.value = value;

		dialog = alertdialog;
	}
	@Override
	public void run() {
		try {
			fragment.getBero().setRegister(vid, tid, value);
			// Runs only after setRegister returns; if the write throws, the refresh is skipped and
			// the catch runs.
			fragment.getBero().refresh();
			fragment.getActivity().runOnUiThread(new DismissDialogTask(this));
		} catch (Exception ex) {
			dialog.dismiss();
			ex.printStackTrace();
			((DeviceActivity) fragment.getActivity()).showFailure(ex);
		}
	}
}
