/*
 * Positive-button handler for the relay dialog. It packs the eight check boxes into a bit mask and
 * hands that mask, along with the raw checked states, to the target fragment's onActivityResult.
 */
package com.teldevio.android.bero;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class ConfirmClickListener implements DialogInterface.OnClickListener
{
	final RelaysDialogFragment dialog;

	ConfirmClickListener( RelaysDialogFragment dialog )
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick( DialogInterface iface, int which )
	{
		int relays = 0;

		for( int i = 0; i < this.dialog.checkBoxes.length; ++i )
		{
			if( this.dialog.checkBoxes[i].isChecked() )
			{
				// Box i sets bit i, so checking the first and third boxes gives 1 + 4 = 5.
				relays |= 1 << i;
			}
		}

		// The extras ride on the activity's own intent, and the result goes straight to the target
		// fragment.
		Intent intent = this.dialog.getActivity().getIntent();
		intent.putExtra( "relays", relays );
		intent.putExtra( "cb", this.dialog.getCheckedState() );
		this.dialog.getTargetFragment() .onActivityResult( this.dialog.getTargetRequestCode(), Activity.RESULT_OK, intent );
	}
}
