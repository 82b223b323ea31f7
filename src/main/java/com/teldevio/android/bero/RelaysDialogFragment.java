/*
 * Non-cancelable dialog of eight relay check boxes that edits a relay bit mask for a target
 * fragment. newInstance stores the mask in the arguments. onCreateDialog builds the boxes and sets
 * them either from that mask or, after recreation, from the boolean array saved by
 * onSaveInstanceState under "cb". The OK button's ConfirmClickListener reads the boxes back and
 * reports to the target fragment with the request code given here.
 */
package com.teldevio.android.bero;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import co.cloudman.android.app.R;

public class RelaysDialogFragment extends DialogFragment
{
	/**
	 * Filled by onCreateDialog in relay order; getCheckedState and ConfirmClickListener read it,
	 * so neither may run before the dialog is built.
	 */
	CheckBox[] checkBoxes;

	public static RelaysDialogFragment newInstance( Fragment target, int requestCode, int relays )
	{
		RelaysDialogFragment fragment = new RelaysDialogFragment();
		Bundle               args     = new Bundle();
		args.putInt( "relays", relays );
		fragment.setArguments( args );
		// Not cancelable, so back presses and outside touches do not close it; only the buttons
		// do.
		fragment.setCancelable( false );
		fragment.setTargetFragment( target, requestCode );
		return fragment;
	}

	final boolean[] getCheckedState()
	{
		// Fixed at eight entries, matching the eight boxes built in onCreateDialog.
		boolean[] checked = new boolean[8];

		for( int i = 0; i < checked.length; ++i )
		{
			checked[i] = checkBoxes[i].isChecked();
		}

		return checked;
	}

	@Override
	public Dialog onCreateDialog( Bundle bundle )
	{
		Bundle        args    = this.getArguments();
		int           relays  = args.getInt( "relays" );
		AlertDialog.Builder builder = new AlertDialog.Builder( this.getActivity() );
		LayoutInflater inflater = this.getActivity().getLayoutInflater();
		View          view    = inflater.inflate( R.layout.dialog_configure_relays, null, false );
		builder.setView( view );
		checkBoxes = new CheckBox[]
				{
						(CheckBox) view.findViewById( R.id.cb_relay1 ),
						(CheckBox) view.findViewById( R.id.cb_relay2 ),
						(CheckBox) view.findViewById( R.id.cb_relay3 ),
						(CheckBox) view.findViewById( R.id.cb_relay4 ),
						(CheckBox) view.findViewById( R.id.cb_relay5 ),
						(CheckBox) view.findViewById( R.id.cb_relay6 ),
						(CheckBox) view.findViewById( R.id.cb_relay7 ),
						(CheckBox) view.findViewById( R.id.cb_relay8 )
				};
		int i;
		int bit;

		// A non-null bundle means the dialog is being recreated, so the saved ticks take priority
		// over the mask in the arguments.
		if( bundle != null )
		{
			boolean[] booleanArray = bundle.getBooleanArray( "cb" );
			for( i = 0; i < booleanArray.length; ++i )
			{
				checkBoxes[i].setChecked( booleanArray[i] );
			}

		}
		else
		{
			// Each relay is one bit of the mask
			for( bit = 0; bit < checkBoxes.length; ++bit )
			{
				// Shift binds tighter than &, so this tests (1 << bit) & relays; a mask of 5
				// checks the first and third boxes.
				checkBoxes[bit].setChecked( ( 1 << bit & relays ) != 0 );
			}
		}

		builder.setNegativeButton( android.R.string.cancel,new RelaysDialogCancelListener( this));
		builder.setPositiveButton( android.R.string.ok, new ConfirmClickListener( this));

		return builder.create();
	}

	@Override
	public void onSaveInstanceState( Bundle bundle )
	{
		super.onSaveInstanceState( bundle );
		// Stored under the key onCreateDialog reads back when its bundle is non-null.
		bundle.putBooleanArray( "cb", this.getCheckedState() );
	}


}
