/*
 * Negative-button handler for the enum choice dialog. It changes nothing, so cancelling sends no
 * value, and AlertDialog closes the dialog itself.
 */
package com.teldevio.android.parameters;

import android.content.DialogInterface;

class CancelClickListener
implements
		android.content.DialogInterface.OnClickListener {

	final EnumChoiceDialogFragment owner;

	CancelClickListener(EnumChoiceDialogFragment dialog) {
		this.owner = dialog;

	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {

			//nothing
	
		}
}
