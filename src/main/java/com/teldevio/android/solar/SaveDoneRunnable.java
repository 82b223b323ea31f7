/*
 * Runs on the UI thread after a successful save: it closes the progress dialog, then refreshes the
 * schema screen from the reloaded data.
 */
package com.teldevio.android.solar;

class SaveDoneRunnable implements Runnable {

	final SaveRunnable saveTask;

	SaveDoneRunnable(SaveRunnable t) {
		saveTask = t;
	}

	@Override
	public void run() {
		saveTask.dialog.dismiss();
		saveTask.schemaFragment.refresh();
	}
};
