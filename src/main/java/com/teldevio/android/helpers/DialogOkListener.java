/*
 * Listener for the OK button of MessageDialogFragment. Its onClick does nothing, so pressing OK
 * only dismisses the dialog, as AlertDialog buttons do by default.
 */
package com.teldevio.android.helpers;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {
	final MessageDialogFragment fragment;
	
	DialogOkListener(MessageDialogFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
