package com.teldevio.android.frog;

/**
 * Posted to the UI thread by SetValueTask to close its progress dialog after a successful write.
 */
class DismissDialogTask implements Runnable {
	final SetValueTask task;

	DismissDialogTask(SetValueTask task) {
		super();
		this.task = task;
	}
	@Override
	public void run() {
		task.dialog.dismiss();
		task.fragment.refresh();
	}
}
