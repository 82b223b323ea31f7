/*
 * Opens the room dialog on a click, but only while the activity has room data.
 */
package com.teldevio.android.bero;

import android.view.View;

class RoomInfoClickListener implements View.OnClickListener {
	private final RoomDetailsInfoFragment mFragment;

	RoomInfoClickListener(RoomDetailsInfoFragment fragment) {
		mFragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (mFragment.getRoom() != null) {
			mFragment.showRoomDialog(mFragment.getRoom());
		}
	}
}
