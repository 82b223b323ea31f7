/*
 * Receiver owned by LtsFragment that ignores the intent's content and redraws the fragment's
 * register buttons for any action it is registered for.
 */
package com.teldevio.android.lts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LtsUpdateReceiver extends BroadcastReceiver {

	final LtsFragment fragment;

	LtsUpdateReceiver(LtsFragment f) {
		fragment = f;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.refresh();
	}
}
