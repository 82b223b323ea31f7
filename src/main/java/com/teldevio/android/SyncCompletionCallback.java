package com.teldevio.android;

import android.app.ProgressDialog;
import android.content.Intent;

import com.teldevio.android.api.ApiException;
import com.teldevio.android.api.ResultCallback;

class SyncCompletionCallback implements ResultCallback {
	final ProgressDialog dialog;
	final DeviceActivity activity;

	SyncCompletionCallback(DeviceActivity aActivity, ProgressDialog aDialog) {
		activity = aActivity;
		dialog = aDialog;
	}

	@Override
	public void onResult(boolean ready, ApiException e) {
		// A connect that ends after the user cancelled (activity finishing) opens, polls and shows nothing.
		if (activity.isFinishing()) return;
		// On success opens the first menu page, starts the service and broadcasts the connection.
		if (ready) {
			// Open the first entry of the navigation menu
			activity.selectPage(activity.navigationView.getMenu().getItem(0).getItemId());

			activity.service.start();
			activity.sendBroadcast(new Intent("com.teldevio.android.INTENT_SERVICE_CONNECTED"));
			dialog.dismiss();
		} else {
			dialog.dismiss();

			// When not ready, e is dereferenced, so it must be non-null. Error code 32769 with
			// only a local login asks for credentials again instead of showing the error.
			if (e.errorCode == 32769L && activity.device.hasLocalLogin() && !activity.device.hasServerLogin()) {
				activity.runOnUiThread(new ReconnectRunnable(this));
			} else {
				activity.runOnUiThread(new SyncErrorDialogRunnable(this, e));
			}

		}
	}
}
