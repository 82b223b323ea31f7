/*
 * Dialog click listener with an empty onClick, so a click runs no code of its own.
 */
package com.teldevio.android.pairdevice;

import android.content.DialogInterface;

class EmptyDialogClickListener
implements DialogInterface.OnClickListener {

	final SearchLocalDevicesActivity activity;

	EmptyDialogClickListener(SearchLocalDevicesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) { }
}
