/*
 * Cancel button of the add-room dialog; it is empty because the alert dialog closes itself on a
 * button press.
 */
package com.teldevio.android.parameters;

import android.content.DialogInterface;

class RoomCancelListener implements DialogInterface.OnClickListener
{
	final ParamPageFragment page;

	RoomCancelListener(ParamPageFragment page)
	{
		this.page = page;
	}

	@Override @SuppressWarnings("EmptyMethod")
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
