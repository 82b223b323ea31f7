/*
 * Calls FrogListFragment.refresh for every broadcast received, whatever its action; the fragment
 * registers it only between onResume and onPause.
 */
package com.teldevio.android.frog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FrogListReceiver extends BroadcastReceiver {
	final FrogListFragment fragment;

	FrogListReceiver(FrogListFragment frogfragment) {
		super();
		fragment = frogfragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.refresh();
	}
}
