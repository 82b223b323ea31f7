/*
 * Passes the bound service's device id to the owning chart fragment's schema adapter when the
 * service connects, and logs it. Disconnection takes no action, so this class never resets the id.
 */
package com.teldevio.android.chart;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.teldevio.android.api.ServiceBinder;

class BeroServiceConnection implements ServiceConnection {

	final ChartFragment owner;

	BeroServiceConnection(ChartFragment d) {
		owner = d;
	}

	@Override
	public void onServiceConnected(ComponentName name,
			final IBinder service) {
		// The binder is cast to ServiceBinder, so this connection works only with a service whose
		// binder is that type.
		owner.schemaAdapter
				.setDeviceId(((ServiceBinder) service).getService()
						.getBero().deviceId);
		Log.d(ChartFragment.TAG, "CHART: service connceted"
				+ ((ServiceBinder) service).getService()
						.getBero().deviceId);

	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

}
