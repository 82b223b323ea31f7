/*
 * For one device row, a long press opens MainActivity's device menu and returns true, consuming
 * the press so no click follows.
 */
package com.teldevio.android;

import android.view.View;

import com.teldevio.android.api.DeviceList;

class DeviceLongClickListener implements View.OnLongClickListener {
	final DeviceListAdapter adapter;
	final DeviceList.Device device;

	DeviceLongClickListener(DeviceListAdapter adapter, DeviceList.Device device) {
		this.adapter = adapter;
		this.device = device;
	}

	@Override
	public boolean onLongClick(View view) {
		adapter.activity.showDeviceMenu(device);

		return true;
	}

}
