/*
 * One instance is shared by RoomAdapter's rows, and it hands the tapped room to the adapter's
 * fragment.
 */
package com.teldevio.android.bero;

import android.view.View;

/**
 * A long press on a room's current-temperature icon asks the fragment for the preset temperature
 * dialog.
 */
class TempConfigLongClickListener implements View.OnLongClickListener {
	final RoomAdapter adapter;

	TempConfigLongClickListener(RoomAdapter roomAdapter) {
		adapter = roomAdapter;
	}

	@Override
	public boolean onLongClick(View v) {
		// The row must have set its RoomState as the view's tag, or this cast fails.
		RoomState room = (RoomState) v.getTag();
		adapter.fragment.showTempConfigDialog(room);
		// Returning true consumes the long press, so no plain click follows it.
		return true;
	}
}
