/*
 * Closes the save task's WeeklyTableActivity4. The save task posts it to the UI thread once the
 * schedule has been written.
 */
package com.teldevio.android.helpers;

class WeeklyTableFinishTask4 implements Runnable {
	final WeeklyTableSaveTask4 saveTask;

	WeeklyTableFinishTask4(WeeklyTableSaveTask4 saveTask) {
		this.saveTask = saveTask;
	}

	@Override
	public void run() {
		saveTask.activity.finish();
	}
}
