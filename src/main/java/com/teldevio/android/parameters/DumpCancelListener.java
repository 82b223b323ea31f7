/*
 * Cancel button of the zone dump dialog; it is empty because the alert dialog closes itself on any
 * button.
 */
package com.teldevio.android.parameters;

import android.content.DialogInterface;

class DumpCancelListener implements DialogInterface.OnClickListener
{
	final ParamPageFragment page;

	DumpCancelListener(ParamPageFragment page)
	{
		this.page = page;
	}

	@Override @SuppressWarnings("EmptyMethod")
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
