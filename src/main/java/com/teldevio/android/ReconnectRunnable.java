/*
 * Shows the device activity's login dialog again when SyncCompletionCallback asks for a reconnect.
 */
package com.teldevio.android;

class ReconnectRunnable implements Runnable {
	final SyncCompletionCallback parent;

	ReconnectRunnable(SyncCompletionCallback parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.showLoginDialog();
	}
}
