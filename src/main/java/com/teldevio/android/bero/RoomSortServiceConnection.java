/*
 * Connects the room sort activity to its service. On connect it takes the Bero instance from the
 * binder, builds the room adapter (which loads rooms right away) and attaches it to the list view.
 * On disconnect it only clears the Bero reference and leaves the adapter in place.
 */
package com.teldevio.android.bero;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.ListView;

import co.cloudman.android.app.R;

import com.teldevio.android.api.ServiceBinder;

class RoomSortServiceConnection implements ServiceConnection
{
	final RoomSortActivity activity;

	RoomSortServiceConnection( RoomSortActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onServiceConnected( ComponentName name, IBinder binder )
	{
		ServiceBinder serviceBinder = (ServiceBinder) binder;
		activity.bero = serviceBinder.getService().getBero();
		activity.adapter = new RoomListAdapter( activity, activity, activity.bero );
		activity.listView = (ListView) activity.findViewById( R.id.ll_room_list );
		activity.listView.setAdapter( activity.adapter );
	}

	@Override
	public void onServiceDisconnected( ComponentName name )
	{
		activity.bero = null;
	}
}
