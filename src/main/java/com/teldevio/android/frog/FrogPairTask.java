package com.teldevio.android.frog;

import android.app.AlertDialog;

import com.teldevio.android.DeviceActivity;

/**
 * Runs off the UI thread: writes the register at index with code and pin, then refreshes the Bero.
 */
class FrogPairTask implements Runnable {
	final int index;
	final String code;
	final String pin;
	final AlertDialog dialog;
	final FrogListFragment fragment;

	FrogPairTask(FrogListFragment frogfragment, int i, String s, String s1,
			AlertDialog alertdialog) {
		super();
		fragment = frogfragment;
		index = i;
		code = s;
		pin = s1;

		dialog = alertdialog;
	}
	@Override
	public void run() {
		try {
			fragment.getBero().setRegister(index, code, pin);
			fragment.getBero().refresh();
			fragment.getActivity().runOnUiThread(new DismissDialogTask(this));
		} catch (Exception ex) {
			dialog.dismiss();
			ex.printStackTrace();
			((DeviceActivity) fragment.getActivity()).showFailure(ex);
		}
	}
}
