/*
 * Finishes the activity of the weekly-table updater; it is posted to the UI thread after a save.
 */
package com.teldevio.android;

class FinishRunnable implements Runnable {
	final WeeklyTableUpdater parent;

	FinishRunnable(WeeklyTableUpdater parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.finish();
	}
}
