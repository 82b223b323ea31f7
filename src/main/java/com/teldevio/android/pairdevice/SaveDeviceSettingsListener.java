/*
 * Confirms the device network settings dialog. It holds the credential and network fields and
 * starts a SendSettingsTask on a new thread, which reads and broadcasts them. It then drops the
 * device from the activity's list, refreshes the adapter and closes the dialog.
 */
package com.teldevio.android.pairdevice;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import com.teldevio.android.api.LocalDevice;

class SaveDeviceSettingsListener
implements DialogInterface.OnClickListener {

	final SearchLocalDevicesActivity activity;
	final EditText usernameField;
	final EditText passwordField;
	final LocalDevice device;
	final CheckBox dhcpCheckBox;
	final EditText ipField;
	final EditText maskField;
	final EditText gatewayField;

	SaveDeviceSettingsListener(SearchLocalDevicesActivity activity, EditText usernameField, EditText passwordField, LocalDevice device,
			CheckBox dhcpCheckBox, EditText ipField, EditText maskField, EditText gatewayField) {
		this.activity = activity;
		this.usernameField = usernameField;
		this.passwordField = passwordField;
		this.device = device;
		this.dhcpCheckBox = dhcpCheckBox;
		this.ipField = ipField;
		this.maskField = maskField;
		this.gatewayField = gatewayField;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new Thread(new SendSettingsTask(this)).start();
		// Removed at once, without waiting for the broadcast on the other thread to finish.
		activity.deviceManager.removeDevice(device);
		activity.adapter.notifyDataSetChanged();
		dialog.dismiss();
	}
}
