/*
 * OK handler for the message dialog; it adds nothing to the button's own dismissal.
 */
package com.teldevio.android;

import android.content.DialogInterface;

class MessageDialogOkListener implements DialogInterface.OnClickListener {
	final MessageDialogRunnable parent;

	MessageDialogOkListener(MessageDialogRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {}
}
