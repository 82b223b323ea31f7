package com.teldevio.android;

import android.content.DialogInterface;
import android.widget.EditText;

class SaveSettingsListener implements DialogInterface.OnClickListener {
	final EditText firstInput;
	final EditText secondInput;
	final DeviceActivity activity;

	SaveSettingsListener(DeviceActivity activity, EditText embeddedPassword, EditText updatePassword) {
		this.activity = activity;
		this.firstInput = embeddedPassword;
		this.secondInput = updatePassword;
	}

	/**
	 * The dialog closes first; the first field becomes the username, the second the password, and
	 * the device then reconnects with them.
	 */
	@Override
	public void onClick(DialogInterface dialogInterface, int id) {
		dialogInterface.dismiss();

		activity.device.password = firstInput.getText().toString();
		activity.device.token = secondInput.getText().toString();
		activity.connectDevice();
	}

}
