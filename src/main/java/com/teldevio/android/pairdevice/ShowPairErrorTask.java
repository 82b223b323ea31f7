/*
 * Runs on the UI thread after a refused pairing. It puts the translated server message into the
 * pairing dialog and enables its positive button again.
 */
package com.teldevio.android.pairdevice;

import android.content.DialogInterface;

import co.cloudman.android.app.R;

import com.teldevio.android.api.PairResult;

class ShowPairErrorTask
implements Runnable {

	final PairDeviceTask task;
	final PairResult result;

	ShowPairErrorTask(PairDeviceTask task, PairResult result) {
		this.task = task;
		this.result = result;
	}

	@Override
	public void run() {
		task.dialog.setMessage(task.activity.getString(R.string.pair_device_error, task.activity.translateError(result.message)));
		task.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
	}
}
