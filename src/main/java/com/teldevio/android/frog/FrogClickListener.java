/*
 * Opens a ThresholdsDialogFragment for the tapped card: the position tag selects the device, and
 * its id with the "thres" register's tid and raw value seed the dialog, which is shown on the
 * adapter's fragment manager.
 */
package com.teldevio.android.frog;

import android.view.View;

import com.teldevio.android.api.Register;
import com.teldevio.android.api.VirtualDevice;
import com.teldevio.android.parameters.ThresholdsDialogFragment;

class FrogClickListener implements android.view.View.OnClickListener {
	final FrogAdapter adapter;

	FrogClickListener(FrogAdapter frogadapter) {
		adapter = frogadapter;
	}
	@Override
	public void onClick(View v) {
		VirtualDevice virtualdevice = (VirtualDevice) adapter.frogs.get(((Integer) v.getTag()).intValue());
		Register register = virtualdevice.getRegisterByName("thres");
		ThresholdsDialogFragment dialog = ThresholdsDialogFragment.newInstance(virtualdevice.deviceId, register.tid, register.getRawValue());
		dialog.show(adapter.fragmentManager, "");
	}
}
