/*
 * Launches the weekly table editor for device 0 and register tid "p1_weeklytable", passing both as
 * intent extras. The editor is started for a result through the fragment, with request code 0.
 */
package com.teldevio.android.lts;

import android.content.Intent;
import android.view.View;

import com.teldevio.android.helpers.WeeklyTableActivity;

class WeeklyTableClickListener implements View.OnClickListener {


	final LtsFragment owner;
	WeeklyTableClickListener (LtsFragment fragment)
	{
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.getActivity(),
				WeeklyTableActivity.class);
		intent.putExtra("vid", 0);
		intent.putExtra("tid", "p1_weeklytable");
		owner.startActivityForResult(intent, 0);

	}
}
