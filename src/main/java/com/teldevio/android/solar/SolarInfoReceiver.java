/*
 * Passes each broadcast to SolarInfoFragment; the fragment registers it on resume and removes it
 * on pause, and the intent's action and extras are not read.
 */
package com.teldevio.android.solar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Refreshes the info diagram on every received broadcast
class SolarInfoReceiver extends BroadcastReceiver {

	final SolarInfoFragment fragment;

	SolarInfoReceiver(SolarInfoFragment f) {
		this.fragment = f;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.refreshDiagram();
	}
};
