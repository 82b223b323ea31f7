/*
 * Dialog button listener that just dismisses the dialog it is attached to when its button is
 * pressed.
 */
package com.teldevio.android.pairdevice;

import android.content.DialogInterface;

class DismissSearchDialogListener
implements DialogInterface.OnClickListener {

	final SearchLocalDevicesActivity activity;

	DismissSearchDialogListener(SearchLocalDevicesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
