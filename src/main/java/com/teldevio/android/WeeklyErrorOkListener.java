/*
 * OK handler for the weekly error alert; it adds nothing to the button's own dismissal.
 */
package com.teldevio.android;

import android.content.DialogInterface;

class WeeklyErrorOkListener implements DialogInterface.OnClickListener {
	final WeeklyErrorDialogRunnable parent;

	WeeklyErrorOkListener(WeeklyErrorDialogRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {}
}
