/*
 * Bound to one device row by bindRow; a tap asks the list's MainActivity to open that device.
 */
package com.teldevio.android;

import android.view.View;

import com.teldevio.android.api.DeviceList;

class DeviceClickListener implements View.OnClickListener {
	final DeviceListAdapter adapter;
	final DeviceList.Device device;

	DeviceClickListener(DeviceListAdapter adapter, DeviceList.Device device) {
		this.adapter = adapter;
		this.device = device;
	}

	@Override
	public void onClick(View view) {
		adapter.activity.openDevice(device);
	}

}
