/*
 * Click handler bound to a RoomSummaryFragment, stored in mSummaryFragment. onClick reads neither
 * that field nor its own arguments.
 */
package com.teldevio.android.bero;

import android.content.DialogInterface;

/**
 * Does nothing. It is for dialog buttons that need a listener but no action.
 */
class ClearDayCancelListener implements DialogInterface.OnClickListener {
	final RoomSummaryFragment mSummaryFragment;
	
	ClearDayCancelListener(RoomSummaryFragment summaryFragment) {
		mSummaryFragment = summaryFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
