package com.teldevio.android.helpers;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.teldevio.android.api.Register;
import com.teldevio.android.api.ServiceBinder;
import com.teldevio.android.weeklytable.WeeklySchedule;

/**
 * On bind, stores the device on the activity and, the first time, loads the schedule from register
 * tid of entry vid into tableView; a register the device lacks closes the editor.
 */
class WeeklyTableServiceConnection implements ServiceConnection {
	final WeeklyTableActivity activity;

	WeeklyTableServiceConnection(WeeklyTableActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder s) {
		ServiceBinder binder = (ServiceBinder) s;

		activity.device = binder.getService().getBero();
		// Rebinding after a pause keeps the table being edited.
		if (activity.tableView.getData() != null)
			return;

		Register resource = activity.device.getDevice(activity.vid).getRegister(activity.tid);
		if (resource == null) {
			activity.finish();
			return;
		}

		WeeklySchedule data = new WeeklySchedule();
		data.loadFromRegister(resource);

		activity.tableView.setData(data);

	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		// Anything reading activity.device must handle null after a disconnect.
		activity.device = null;
	}
}
