/*
 * Handles the confirm button of a device login dialog. It keeps the chosen device and both input
 * fields, starts a LoginTask on a new thread that reads them, and closes the dialog at once.
 */
package com.teldevio.android.pairdevice;

import android.content.DialogInterface;
import android.widget.EditText;

import com.teldevio.android.api.LocalDevice;

class DeviceLoginDialogListener
implements DialogInterface.OnClickListener {

	final SearchLocalDevicesActivity activity;
	final LocalDevice device;
	final EditText usernameInput;
	final EditText passwordInput;

	DeviceLoginDialogListener(SearchLocalDevicesActivity activity, LocalDevice device, EditText usernameInput, EditText passwordInput) {
		this.activity = activity;
		this.device = device;
		this.usernameInput = usernameInput;
		this.passwordInput = passwordInput;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new Thread(new LoginTask(this)).start();
		dialog.dismiss();
	}
}
