/*
 * Runs on the UI thread after a register write: it closes the progress dialog, then redraws the
 * LTS buttons with fresh values.
 */
package com.teldevio.android.lts;

class DismissDialogTask implements Runnable {

	final SetValueTask task;

	DismissDialogTask(SetValueTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.dialog.dismiss();
		task.fragment.refresh();
	}

}
