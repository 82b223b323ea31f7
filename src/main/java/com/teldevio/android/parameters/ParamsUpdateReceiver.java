package com.teldevio.android.parameters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * On any update broadcast, calls notifyDataSetChanged() on the pager adapter and rebuilds the owner's tabs. The log
 * records whether data is present.
 */
class ParamsUpdateReceiver extends
		BroadcastReceiver {

	final ParamsFragment owner;

	ParamsUpdateReceiver(ParamsFragment p) {
		owner = p;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		owner.pagerAdapter.notifyDataSetChanged();
		Log.d("Parameters",
				"Parameters update " + intent.getAction()
						+ ".... bero = null: "
						+ (owner.getBero() == null)+", init: "+owner.initialized);

		owner.refreshTabs ();

	}
}
