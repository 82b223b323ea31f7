/*
 * Builds a setparams command from the settings dialog fields and broadcasts it through the device
 * manager; dhcp is sent as "1" or "0" from the checkbox.
 */
package com.teldevio.android.pairdevice;

import android.util.Base64;

class SendSettingsTask
implements Runnable {

	final SaveDeviceSettingsListener parent;

	SendSettingsTask(SaveDeviceSettingsListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		String userName = parent.usernameField.getText().toString();
		String password = parent.passwordField.getText().toString();
		// Credentials go as URL-safe Base64 of "user:password" without line breaks, so the value
		// fits in the query string.
		String auth = Base64.encodeToString((userName + ":" + password).getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
		parent.activity.deviceManager.sendBroadcast("#setparams.cgi?sn=" + parent.device.serialNumber + "&auth=" + auth + "&dhcp=" + (parent.dhcpCheckBox.isChecked() ? "1" : "0") + "&ip=" + parent.ipField.getText().toString() + "&mask=" + parent.maskField.getText().toString() + "&gate=" + parent.gatewayField.getText().toString());
	}
}
