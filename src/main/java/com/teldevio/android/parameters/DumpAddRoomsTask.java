package com.teldevio.android.parameters;

import android.app.AlertDialog;
import android.util.Log;

import com.teldevio.android.DeviceActivity;

class DumpAddRoomsTask implements Runnable
{
	final AlertDialog dialog;
	final DumpAddRoomsClickListener task;
	DumpAddRoomsTask(DumpAddRoomsClickListener task, AlertDialog dialog)
	{
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public void run()
	{
		try
		{
			for (int i=0; i<task.checkBoxes.size(); i++)
			{
				if (task.checkBoxes.get(i).isChecked())
				{
					int roomid = ((Integer) task.checkBoxes.get(i).getTag());
					task.page.getBero().setRegister(100+roomid, "zone", Integer.toString(task.zone)); // set zone
					Log.d("", "Add new room: " + roomid);
				}
			}
			task.page.getBero().refresh();
			task.page.getActivity().runOnUiThread(new DismissDumpAddRoomsTask(this));
		}
		catch (Exception e)
		{
			dialog.dismiss();
			e.printStackTrace();
			((DeviceActivity) task.page.getActivity()).showFailure(e);
		}
	}
}
