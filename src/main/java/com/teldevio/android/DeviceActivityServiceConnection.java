/*
 * On binding, stores the device service in the activity and then either connects afresh or
 * resumes. It connects afresh when the service has no Bero yet or the activity was opened with a
 * device in its intent. Otherwise it starts the service and broadcasts INTENT_SERVICE_CONNECTED.
 */
package com.teldevio.android;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.teldevio.android.api.ServiceBinder;

class DeviceActivityServiceConnection implements ServiceConnection {
	final DeviceActivity activity;

	DeviceActivityServiceConnection(DeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Log.d("DeviceActivity", "onServiceConnected()");
		ServiceBinder binder = (ServiceBinder) service;
		activity.service = binder.getService();

		if ((activity.service.getBero() == null) || activity.deviceFromIntent) {
			// Cleared before connecting, so a later rebind with a Bero present takes the resume
			// branch.
			activity.deviceFromIntent = false;
			activity.connectDevice();
		} else {
			activity.service.start();
			activity.sendBroadcast(new Intent("com.teldevio.android.INTENT_SERVICE_CONNECTED"));
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log.d("DeviceActivity", "onServiceDisconnected()");
		activity.service = null;
	}

}
