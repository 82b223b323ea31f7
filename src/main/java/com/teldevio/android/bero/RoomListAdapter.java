/*
 * ListView adapter for the room sorting screen, backed by a RoomList loaded from Bero when the
 * adapter is built. Each row shows a room's name and carries the RoomState as its view tag. Each
 * row also gets a long-click listener that starts a drag and a drag listener that handles drops,
 * so all reordering runs through those listeners calling sortRooms and notifyDataSetChanged.
 */
package com.teldevio.android.bero;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.cloudman.android.app.R;

import com.teldevio.android.api.Bero;

public class RoomListAdapter extends BaseAdapter
{
	final RoomSortActivity activity;
	private LayoutInflater inflater;
	private Context        context;
	private RoomList       rooms;

	public RoomListAdapter( RoomSortActivity activity, Context context, Bero bero )
	{
		super();
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		this.context = context;
		rooms = new RoomList( bero );
		// Loading happens in the constructor, so the Bero calls run on whatever thread creates the
		// adapter.
		rooms.load( context );
	}

	public void sortRooms()
	{
		rooms.sortItems();
	}

	@Override
	public int getCount()
	{
		return rooms.size();
	}

	@Override
	public Object getItem( int position )
	{
		return rooms.get( position );
	}

	@Override
	public long getItemId( int position )
	{
		// The room id serves as the item id.
		return rooms.get( position ).getRoomId();
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		if( convertView == null )
		{
			convertView = inflater.inflate( R.layout.room_sort_item, null );
		}

		RoomState roomState = (RoomState) this.getItem( position );
		( (TextView) convertView.findViewById( R.id.txt_Room_Name ) ).setText( roomState.getRoomName() );
		// Both listeners read the RoomState from the tag, so it must be reset on every call for
		// recycled views to point at the current room.
		convertView.setTag( roomState );
		convertView.setOnDragListener( new RoomDragListener( this.activity ));
		convertView.setOnLongClickListener( new RoomLongClickListener( this ));

		return convertView;
	}
}
