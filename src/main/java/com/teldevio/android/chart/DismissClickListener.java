/*
 * Handles the "No" button of the delete confirmation: it closes the dialog and changes nothing.
 */
package com.teldevio.android.chart;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener
{
	final ItemLongClickListener parent;
	
	DismissClickListener (ItemLongClickListener context)
	{
		parent = context;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
