/*
 * Worker-thread task for the dump dialog. For each checked box it writes the zone into the "zone"
 * register of device 100 plus the box tag, then refreshes device data. It closes the progress
 * dialog on the UI thread through DismissDumpAddRoomsTask. On an exception it closes the dialog
 * directly and reports through the activity.
 */
package com.teldevio.android.parameters;

import android.app.AlertDialog;
import android.util.Log;

import com.teldevio.android.DeviceActivity;

class DumpAddRoomsTask implements Runnable
{
	final AlertDialog dialog;
	final DumpAddRoomsClickListener listener;
	DumpAddRoomsTask(DumpAddRoomsClickListener listener, AlertDialog dialog)
	{
		this.listener = listener;
		this.dialog = dialog;
	}

	@Override
	public void run()
	{
		try
		{
			for (int i=0; i<listener.checkBoxes.size(); i++)
			{
				if (listener.checkBoxes.get(i).isChecked())
				{
					int roomid = ((Integer) listener.checkBoxes.get(i).getTag());
					listener.page.getBero().setRegister(100+roomid, "zone", Integer.toString(listener.zone)); // set zone
					Log.d("", "Add new room: " + roomid);
				}
			}
			listener.page.getBero().refresh();
			listener.page.getActivity().runOnUiThread(new DismissDumpAddRoomsTask(this));
		}
		catch (Exception e)
		{
			dialog.dismiss();
			e.printStackTrace();
			((DeviceActivity) listener.page.getActivity()).showFailure(e);
		}
	}
}
