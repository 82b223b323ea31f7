/*
 * Click listener that asks the search activity to refresh its list of local devices.
 */
package com.teldevio.android.pairdevice;

import android.view.View;

class RefreshClickListener
implements View.OnClickListener {

	final SearchLocalDevicesActivity activity;

	RefreshClickListener(SearchLocalDevicesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refreshDevices();
	}
}
