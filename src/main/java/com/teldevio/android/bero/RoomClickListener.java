/*
 * Handles taps on a room's current-temperature ring by passing the RoomState stored in the view's
 * tag to the fragment's options dialog.
 */
package com.teldevio.android.bero;

import android.view.View;

class RoomClickListener implements View.OnClickListener {
	final RoomAdapter adapter;

	RoomClickListener(RoomAdapter roomAdapter) {
		adapter = roomAdapter;
	}

	@Override
	public void onClick(View v) {
		RoomState room = (RoomState) v.getTag();
		adapter.fragment.showOptionsDialog(room);
	}
}
