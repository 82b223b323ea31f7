/*
 * Routes broadcasts to the info fragment: an update refreshes only the current values, while a
 * service connection refreshes the chart first, since chart loading needs the bound service.
 */
package com.teldevio.android.bero;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RoomInfoReceiver extends BroadcastReceiver {
	private final RoomDetailsInfoFragment mFragment;
	
	RoomInfoReceiver(RoomDetailsInfoFragment fragment) {
		mFragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("com.teldevio.android.api.INTENT_UPDATE")) {
			mFragment.refreshCurrentValues();
		} else if (intent.getAction().equals("com.teldevio.android.bero.INTENT_SERVICE_CONNECTED")) {
			mFragment.refreshChart();
			mFragment.refreshCurrentValues();
		}
	}
}
