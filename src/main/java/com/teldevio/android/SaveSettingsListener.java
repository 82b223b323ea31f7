/*
 * OK handler of the login dialog: it closes the dialog, copies both inputs into the current
 * device, and connects with them.
 */
package com.teldevio.android;

import android.content.DialogInterface;
import android.widget.EditText;

class SaveSettingsListener implements DialogInterface.OnClickListener {
	final EditText userInput;
	final EditText passwordInput;
	final DeviceActivity activity;

	SaveSettingsListener(DeviceActivity activity, EditText userInput, EditText passwordInput) {
		this.activity = activity;
		this.userInput = userInput;
		this.passwordInput = passwordInput;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int id) {
		dialogInterface.dismiss();

		// The first field is stored as password and the second as token before connectDevice uses
		// them.
		activity.device.password = userInput.getText().toString();
		activity.device.token = passwordInput.getText().toString();
		activity.connectDevice();
	}

}
