/*
 * Broadcasts a hello command naming the device's serial number through the activity's device
 * manager.
 */
package com.teldevio.android.pairdevice;

import com.teldevio.android.api.LocalDevice;

class SendHelloCommandTask
implements Runnable {

	final SearchLocalDevicesActivity activity;
	final LocalDevice device;

	SendHelloCommandTask(SearchLocalDevicesActivity activity, LocalDevice device) {
		this.activity = activity;
		this.device = device;
	}

	@Override
	public void run() {
		activity.deviceManager.sendBroadcast("#cmd_hello.cgi?sn=" + device.serialNumber);
	}
}
