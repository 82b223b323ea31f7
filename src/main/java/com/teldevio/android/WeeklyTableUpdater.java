package com.teldevio.android;

import com.teldevio.android.api.ApiException;

class WeeklyTableUpdater implements Runnable {
	final WeeklyTableActivity activity;

	WeeklyTableUpdater(WeeklyTableActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// A negative roomId skips the write yet still finishes; an ApiException leaves the
		// activity open.
		try {
			if (activity.roomId >= 0) {
				activity.device.setRegister(activity.roomId, "tbl", activity.tableView.getData().encodeData());
			}

			activity.runOnUiThread(new FinishRunnable(this));
		} catch (ApiException e) {
			activity.showError(e);
		}
	}
}
