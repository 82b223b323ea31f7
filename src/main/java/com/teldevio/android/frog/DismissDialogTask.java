package com.teldevio.android.frog;

/**
 * Posted to the UI thread by FrogPairTask to close its progress dialog after a successful write.
 */
class DismissDialogTask implements Runnable {
	final FrogPairTask task;

	DismissDialogTask(FrogPairTask pairtask) {
		super();
		task = pairtask;
	}
	@Override
	public void run() {
		task.dialog.dismiss();
		task.fragment.refresh();
	}
}
