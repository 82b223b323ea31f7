package com.teldevio.android.parameters;

import android.app.AlertDialog;

class WriteValueTask implements Runnable
{
	final ParamPageFragment page;
	final String tid;
	final String value;
	final AlertDialog dialog;

	WriteValueTask(ParamPageFragment page, String tid, String value, AlertDialog dialog)
	{
		this.page = page;
		this.tid = tid;
		this.value = value;
		this.dialog = dialog;
	}

	@Override
	public void run()
	{
		try
		{
			page.getBero().setRegister(0, tid, value);
			page.getBero().refresh();
			page.getActivity().runOnUiThread(new DismissWriteTask(this));
		}
		catch (Exception e)
		{
			dialog.dismiss();
			e.printStackTrace();
		}
	}
}
