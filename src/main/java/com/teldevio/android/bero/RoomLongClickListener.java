/*
 * Long-click handler that starts a drag of a room row, passing the row's RoomState as local state
 * so RoomDragListener can read it on drop.
 */
package com.teldevio.android.bero;

import android.content.ClipData;
import android.view.View;

class RoomLongClickListener implements View.OnLongClickListener
{
	final RoomListAdapter adapter;

	RoomLongClickListener( RoomListAdapter adapter )
	{
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick( View view )
	{
		RoomState room = (RoomState) view.getTag();
		view.startDrag( ClipData.newPlainText( "", "" ), new View.DragShadowBuilder( view ), room, 0 );
		return true;
	}
}
