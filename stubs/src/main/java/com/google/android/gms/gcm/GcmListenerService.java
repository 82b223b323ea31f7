// Stand-in for Google Play services' GcmListenerService: a Service whose onMessageReceived is
// called with each push message; whoever plays the messaging service obtains the service and calls it.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

	/**
	 * Never called here, unlike the library's message dispatch.
	 */
	public void onMessageReceived(String from, Bundle data) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
