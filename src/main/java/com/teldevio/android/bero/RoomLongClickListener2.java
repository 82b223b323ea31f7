package com.teldevio.android.bero;

import android.view.View;

/**
 * A long press on a room's current-temperature icon asks the fragment for a confirmation dialog.
 */
class RoomLongClickListener2 implements View.OnLongClickListener {
	final RoomAdapter adapter;

	RoomLongClickListener2(RoomAdapter roomAdapter) {
		adapter = roomAdapter;
	}

	@Override
	public boolean onLongClick(View v) {
		RoomState room = (RoomState) v.getTag();
		adapter.listener.showConfirmDialog(room);
		// Returning true consumes the long press, so no plain click follows it.
		return true;
	}
}
