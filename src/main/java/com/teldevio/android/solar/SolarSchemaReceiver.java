/*
 * Calls SolarSchemaFragment.refresh for each update or service-connected broadcast it receives
 * while the fragment is resumed; the intent itself is not read.
 */
package com.teldevio.android.solar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SolarSchemaReceiver extends BroadcastReceiver {

	final SolarSchemaFragment fragment;

	SolarSchemaReceiver(SolarSchemaFragment f) {
		this.fragment = f;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.refresh();
	}
};
