/*
 * Dialog button listener whose only effect is to dismiss the dialog whose button was clicked.
 */
package com.teldevio.android.pairdevice;

import android.content.DialogInterface;

class DismissDialogListener
implements DialogInterface.OnClickListener {

	final SearchLocalDevicesActivity activity;

	DismissDialogListener(SearchLocalDevicesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
