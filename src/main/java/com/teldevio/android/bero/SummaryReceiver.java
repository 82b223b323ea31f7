/*
 * Refreshes the summary fragment on either an update or a service-connected broadcast; any other
 * action is ignored.
 */
package com.teldevio.android.bero;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SummaryReceiver extends BroadcastReceiver {
	final RoomSummaryFragment mSummaryFragment;
	
	SummaryReceiver(RoomSummaryFragment summaryFragment) {
		mSummaryFragment = summaryFragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {		
		if(intent.getAction().equals("com.teldevio.android.api.INTENT_UPDATE")) {
			mSummaryFragment.refreshSummary();
		} else if (intent.getAction().equals("com.teldevio.android.bero.INTENT_SERVICE_CONNECTED")) {
			mSummaryFragment.refreshSummary();
		}
	}
}
