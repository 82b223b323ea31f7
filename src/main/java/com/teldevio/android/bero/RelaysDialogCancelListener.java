/*
 * Handler that stores its RelaysDialogFragment. onClick reads neither the fragment nor the dialog
 * interface, so a press has no side effects.
 */
package com.teldevio.android.bero;

import android.content.DialogInterface;

/**
 * Does nothing, so the dialog closes and the target gets no result.
 */
class RelaysDialogCancelListener implements DialogInterface.OnClickListener
{
	final RelaysDialogFragment dialog;

	RelaysDialogCancelListener( RelaysDialogFragment dialog )
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick( DialogInterface iface, int which )
	{

	}
}
