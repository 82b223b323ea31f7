/*
 * OK handler for the retrieval-error dialog; it adds nothing to the button's own dismissal.
 */
package com.teldevio.android;

import android.content.DialogInterface;

class ErrorDialogOkListener implements DialogInterface.OnClickListener {
	final ErrorDialogRunnable parent;

	ErrorDialogOkListener(ErrorDialogRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {}
}
