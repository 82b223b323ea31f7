/*
 * Writes the edited weekly schedule to the device and then closes the editor. The table data is
 * encoded and stored with setRegister(vid, tid, ...), then WeeklyTableFinishTask is posted to the
 * UI thread. On any exception, the activity stays open.
 */
package com.teldevio.android.helpers;

import android.util.Log;

class WeeklyTableSaveTask implements Runnable {
	final WeeklyTableActivity activity;

	WeeklyTableSaveTask(WeeklyTableActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			String encodedData = activity.tableView.getData().encodeData();
			activity.device.setRegister(activity.vid, activity.tid, encodedData);

			Log.d("", "Zapisano: " + encodedData);

			activity.runOnUiThread(new WeeklyTableFinishTask(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
