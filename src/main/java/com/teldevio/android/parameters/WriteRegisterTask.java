/*
 * Worker-thread write of one value to a Register, addressed by its device id and tid, followed by
 * a device refresh. DismissRegisterWriteTask then dismisses the progress dialog on the UI thread.
 * Any exception closes the dialog and is reported through the activity.
 */
package com.teldevio.android.parameters;

import android.app.AlertDialog;

import com.teldevio.android.DeviceActivity;
import com.teldevio.android.api.Register;

class WriteRegisterTask implements Runnable
{
	final ParamPageFragment page;
	final Register register;
	final String value;
	final AlertDialog dialog;

	WriteRegisterTask(ParamPageFragment page, Register r, String value, AlertDialog dialog)
	{
		this.page = page;
		this.register = r;
		this.value = value;
		this.dialog = dialog;
	}

	@Override
	public void run()
	{
		try
		{
			page.getBero().setRegister(register.device.deviceId, register.tid, value);
			page.getBero().refresh();
			page.getActivity().runOnUiThread(new DismissRegisterWriteTask(this));
		}
		catch (Exception e)
		{
			dialog.dismiss();
			e.printStackTrace();
			((DeviceActivity) page.getActivity()).showFailure(e);
		}
	}
}
