/*
 * Handles the OK button of the add-room dialog. It closes that dialog, shows a progress dialog
 * that cannot be cancelled and starts AddRoomsTask on a new thread. That task reads the
 * checkboxes, zone and page held here.
 */
package com.teldevio.android.parameters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

import co.cloudman.android.app.R;

import com.teldevio.android.DeviceActivity;

import java.util.ArrayList;

class AddRoomsClickListener implements DialogInterface.OnClickListener
{
	final ParamPageFragment page;
	final ArrayList<CheckBox> checkBoxes;
	/**
	 * Zone id written into the zone register of every checked room.
	 */
	final int zone;

	AddRoomsClickListener(ParamPageFragment page, ArrayList<CheckBox> checkBoxes, int zone)
	{
		this.page = page;
		this.checkBoxes = checkBoxes;
		this.zone = zone;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		AlertDialog pdialog = ((DeviceActivity) page.getActivity()).createProgressDialog();
		pdialog.setTitle(R.string.app_name);
		pdialog.setMessage(page.getString(R.string.PleaseWait));
		pdialog.setCancelable(false);
		pdialog.setCanceledOnTouchOutside(false);
		pdialog.show();
		new Thread(new AddRoomsTask(this, pdialog)).start();
	}
}
