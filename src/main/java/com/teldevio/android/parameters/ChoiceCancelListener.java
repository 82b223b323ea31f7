/*
 * Cancel button of the choice dialog; it is empty because the alert dialog closes itself on a
 * button press.
 */
package com.teldevio.android.parameters;

import android.content.DialogInterface;

class ChoiceCancelListener implements DialogInterface.OnClickListener
{
	final ParamPageFragment page;

	ChoiceCancelListener(ParamPageFragment page)
	{
		this.page = page;
	}

	@Override @SuppressWarnings("EmptyMethod")
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
