/*
 * Shows a short toast with a failed login's exception message; LoginTask runs it on the UI thread.
 */
package com.teldevio.android.pairdevice;

import android.widget.Toast;

class ShowErrorToastTask
implements Runnable {

	final LoginTask parent;
	final Exception error;

	ShowErrorToastTask(LoginTask parent, Exception error) {
		this.parent = parent;
		this.error = error;
	}

	@Override
	public void run() {
		Toast.makeText(parent.dialogListener.activity, "Błąd: " + error.getMessage(), Toast.LENGTH_SHORT).show();
	}
}
