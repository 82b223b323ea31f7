/*
 * Refreshes the device screen's status area on INTENT_UPDATE broadcasts. The alarm text shows only
 * while the Bero is disconnected, and the status text shows the device name; INTENT_CONNECT and
 * other actions change nothing.
 */
package com.teldevio.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class DeviceUpdateReceiver extends BroadcastReceiver {
	final DeviceActivity activity;

	DeviceUpdateReceiver(DeviceActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!intent.getAction().equals("com.teldevio.android.api.INTENT_CONNECT")) {
			if (intent.getAction().equals("com.teldevio.android.api.INTENT_UPDATE")) {
				activity.alarmText.setVisibility(activity.service.getBero().isConnected() ? View.GONE : View.VISIBLE);
				activity.statusText.setText(activity.device.name);
			}
		}
	}
}
