/*
 * Handles the calendar button in a circuit popup: it closes the popup and opens
 * WeeklyTableActivity for the weekly table that matches the register's tid. It passes the data
 * source, the table key and 0 as vid. The activity is started through the schema fragment, so any
 * result returns to that fragment with request code 0.
 */
package com.teldevio.android.solar;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import com.teldevio.android.api.Register;
import com.teldevio.android.helpers.WeeklyTableActivity;

class WeeklyTableClickListener implements View.OnClickListener {

	final SolarSchemaFragment schemaFragment;
	final PopupWindow popup;
	final Register register;

	WeeklyTableClickListener(SolarSchemaFragment f, PopupWindow p, Register r) {
		schemaFragment = f;
		popup = p;
		register = r;
	}

	@Override
	public void onClick(View v) {

		popup.dismiss();

		// hotwater, immersion and aux each map to their own table key; any other tid keeps this
		// empty key and is logged as an error.
		String key = "";

		if (register.tid.equals("hotwater")) {
			key = "p1_weeklytable";
		} else if (register.tid.equals("immersion")) {
			key = "p14_weeklytable";
		} else if (register.tid.equals("aux")) {
			key = "p13_weeklytable";
		} else
			Log.e("", "Rejestr " + register.tid + " nie obs\u0142ugiwany.");

		Log.d("", "Weekly table register: " + register.toString());

		Intent intent = new Intent(schemaFragment.getActivity(), WeeklyTableActivity.class);
		intent.putExtra("Device", schemaFragment.getBero());
		intent.putExtra("tid", key);
		intent.putExtra("vid", 0);
		schemaFragment.startActivityForResult(intent, 0);
	}
};
