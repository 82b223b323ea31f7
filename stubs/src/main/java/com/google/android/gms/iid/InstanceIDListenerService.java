// Stand-in for Google Play services' InstanceIDListenerService: a Service whose onTokenRefresh is
// called when the registration token has to be fetched again.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class InstanceIDListenerService extends Service {

	/**
	 * Never called here, unlike the library's service.
	 */
	public void onTokenRefresh() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
