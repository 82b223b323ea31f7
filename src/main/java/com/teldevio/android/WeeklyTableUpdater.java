package com.teldevio.android;

import com.teldevio.android.api.ApiException;

class WeeklyTableUpdater implements Runnable {
	final WeeklyTableActivity activity;

	WeeklyTableUpdater(WeeklyTableActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Without a room (roomId below 100) the write is skipped yet it still finishes; an
		// ApiException leaves the activity open.
		try {
			if (activity.roomId >= 100) {
				activity.device.setRegister(activity.roomId, "tbl", activity.tableView.getData().encodeData());
			}

			activity.runOnUiThread(new FinishRunnable(this));
		} catch (ApiException e) {
			activity.showError(e);
		}
	}
}
