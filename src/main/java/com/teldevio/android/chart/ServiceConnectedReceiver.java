/*
 * Broadcast receiver that passes every matching broadcast straight to its SourceFragment, which
 * rebuilds its source list. The fragment registers the receiver and unregisters it again.
 */
package com.teldevio.android.chart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fills the source tab when the editor's service connection is reported.
 */
class ServiceConnectedReceiver extends BroadcastReceiver {
	final SourceFragment fragment;

	ServiceConnectedReceiver (SourceFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.loadSources();
	}
}
