package com.teldevio.android.helpers;

import android.app.Activity;
import android.app.AlertDialog;

import co.cloudman.android.app.R;

import com.teldevio.android.api.ApiException;

/**
 * Posted to the UI thread when saving a weekly table fails; tells the user, and the editor stays
 * open.
 */
class WeeklyTableErrorTask implements Runnable {
	final Activity activity;
	final Exception error;

	WeeklyTableErrorTask(Activity activity, Exception error) {
		this.activity = activity;
		this.error = error;
	}

	@Override
	public void run() {
		if (activity.isFinishing())
			return;
		new AlertDialog.Builder(activity)
				.setTitle(R.string.app_name)
				.setMessage(error instanceof ApiException ? ((ApiException) error).describeError(activity) : error.toString())
				.setCancelable(true)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
