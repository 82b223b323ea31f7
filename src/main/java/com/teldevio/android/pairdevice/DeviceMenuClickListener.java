/*
 * Runs the device menu action the user picked, chosen by the item's actionId rather than its
 * position: 0 opens the device host as an http page, 1 runs the activity's device task, 2 shows
 * its network settings.
 */
package com.teldevio.android.pairdevice;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ArrayAdapter;

import com.teldevio.android.api.LocalDevice;

class DeviceMenuClickListener
implements DialogInterface.OnClickListener {

	final SearchLocalDevicesActivity activity;
	final ArrayAdapter adapter;
	final LocalDevice device;

	DeviceMenuClickListener(SearchLocalDevicesActivity activity, ArrayAdapter adapter, LocalDevice device) {
		this.activity = activity;
		this.adapter = adapter;
		this.device = device;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dismissed first, so the menu closes whatever the chosen action does.
		dialog.dismiss();
		switch (((DeviceMenuItem)adapter.getItem(which)).actionId) {
			case 0:
				try {
				    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + device.host));
				    activity.startActivity(i);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			case 1: activity.runDeviceTask(device);
				break;
			case 2: activity.showNetworkSettingsDialog(device);
				break;
		}
	}

}
