/*
 * Worker-thread write of a value given as a raw vid and tid, as setValue receives them, followed
 * by a device refresh. DismissWriteTask then closes the progress dialog and reloads the page list
 * on the UI thread. Any exception closes the dialog and is reported through the activity.
 */
package com.teldevio.android.parameters;

import android.app.AlertDialog;

import com.teldevio.android.DeviceActivity;

class WriteValueTask implements Runnable
{
	final ParamPageFragment page;
	final int vid;
	final String tid;
	final String value;
	final AlertDialog dialog;

	WriteValueTask(ParamPageFragment page, int vid, String tid, String value, AlertDialog dialog)
	{
		this.page = page;
		this.vid = vid;
		this.tid = tid;
		this.value = value;
		this.dialog = dialog;
	}

	@Override
	public void run()
	{
		try
		{
			page.getBero().setRegister(vid, tid, value);
			page.getBero().refresh();
			page.getActivity().runOnUiThread(new DismissWriteTask(this));
		}
		catch (Exception e)
		{
			dialog.dismiss();
			e.printStackTrace();
			((DeviceActivity) page.getActivity()).showFailure(e);
		}
	}
}
