/*
 * Writes the on-screen room order to the devices, sending each room's list index as its "enable"
 * register, then closes the progress dialog and finishes the activity. Any exception stops the
 * loop, is printed and is shown in a message dialog. The progress dialog is dismissed again after
 * either path.
 */
package com.teldevio.android.bero;

import co.cloudman.android.app.R;

import com.teldevio.android.helpers.MessageDialogFragment;

class SaveRoomOrderTask implements Runnable
{
	final RoomSortActivity activity;

	SaveRoomOrderTask( RoomSortActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		try
		{
			for( int i = 0; i < this.activity.adapter.getCount(); i++ )
			{
				RoomState room = (RoomState) ( this.activity.adapter.getItem( i ) );
				this.activity.bero.setRegister( room.getRoomDevice().deviceId, "enable", Integer.toString( i ) );
			}

			this.activity.progressDialog.dismiss();
			this.activity.finish();
		}
		catch( Exception e )
		{
			e.printStackTrace();
			MessageDialogFragment dialog = MessageDialogFragment.newInstance( this.activity.getString( R.string.app_name ), "B\u0142\u0105d: " + e.getMessage() );
			dialog.show( this.activity.getSupportFragmentManager(), "" );

		}
		this.activity.progressDialog.dismiss();
	}
}
