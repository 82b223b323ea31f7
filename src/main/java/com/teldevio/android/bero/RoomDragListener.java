/*
 * Drop target for the room sorting list. It shades a row while a drag hovers over it and, on drop,
 * moves the dragged room's priority just past the target's before re-sorting and redrawing the
 * adapter. The dragged room arrives as the drag's local state, set by RoomLongClickListener, and
 * the target room is the row's view tag.
 */
package com.teldevio.android.bero;

import android.graphics.Color;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;

class RoomDragListener implements View.OnDragListener
{
	final RoomSortActivity activity;

	RoomDragListener( RoomSortActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public boolean onDrag( View view, DragEvent event )
	{
		String label = "";
		if( view.getTag() != null )
		{
			RoomState room = (RoomState) view.getTag();

			label = " " + room.getRoomName();
		}

		switch( event.getAction() )
		{
			case DragEvent.ACTION_DRAG_STARTED:
				break;
			case DragEvent.ACTION_DRAG_ENTERED:
				view.setBackgroundColor( 0x30000000 );
				break;
			case DragEvent.ACTION_DRAG_EXITED:
				view.setBackgroundColor( Color.TRANSPARENT );
				break;
			case DragEvent.ACTION_DROP:
				view.setBackgroundColor( Color.TRANSPARENT );
				RoomState source = (RoomState) ( event.getLocalState() );
				RoomState target = (RoomState) ( view.getTag() );
				// Place the dragged room just after or before the target, then re-sort
				if( target.priority > source.priority )
				{
					// With priorities spaced ten apart by RoomList.sortItems, a target at 30 gives
					// 31 here, between the target and the next room at 40.
					source.priority = target.priority + 1;
				}
				else if( target.priority < source.priority )
				{
					source.priority = target.priority - 1;
				}

				Log.d( "", "src: " + source.priority );
				Log.d( "", "dst: " + target.priority );
				this.activity.adapter.sortRooms();
				this.activity.adapter.notifyDataSetChanged();
				break;
			default:
				break;
		}

		// Returning true for every event, including ACTION_DRAG_STARTED, keeps this view receiving
		// the rest of the drag.
		return true;
	}
}
