/*
 * Closes the save task's activity. The save task posts it to the UI thread once the schedule has
 * been written.
 */
package com.teldevio.android.helpers;

class WeeklyTableFinishTask implements Runnable {
	final WeeklyTableSaveTask saveTask;

	WeeklyTableFinishTask(WeeklyTableSaveTask saveTask) {
		this.saveTask = saveTask;
	}

	@Override
	public void run() {
		saveTask.activity.finish();
	}
}
