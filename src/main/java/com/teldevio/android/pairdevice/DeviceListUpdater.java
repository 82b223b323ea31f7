/*
 * Callback that refreshes the search activity's device list adapter when an operation reports
 * completion.
 */
package com.teldevio.android.pairdevice;

import com.teldevio.android.api.Callback;

class DeviceListUpdater
implements Callback {

	final SearchLocalDevicesActivity activity;

	DeviceListUpdater(SearchLocalDevicesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete() {
		activity.adapter.notifyDataSetChanged();
	}
}
