/*
 * Declares a service that cannot be bound: onBind always throws UnsupportedOperationException, and
 * nothing else is defined.
 */
package com.teldevio.android.api;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
	public PushService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}
}
