/*
 * Pressing OK on the sync error alert finishes the device activity, reached through the dialog
 * runnable and its callback.
 */
package com.teldevio.android;

import android.content.DialogInterface;

class SyncErrorOkListener implements DialogInterface.OnClickListener {
	final SyncErrorDialogRunnable parent;

	SyncErrorOkListener(SyncErrorDialogRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		parent.parent.activity.finish();
	}
}
