/*
 * Gives ChartSchemaActivity the bound service. On connect it stores the binder's service in
 * activity.service and broadcasts INTENT_SERVICE_CONNECTED. On disconnect it clears the field, so
 * readers must allow for null. The cast needs the IBinder to be a ServiceBinder.
 */
package com.teldevio.android.chart;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.teldevio.android.api.ServiceBinder;

class ChartServiceConnection implements ServiceConnection {
	final ChartSchemaActivity activity;
	
	ChartServiceConnection (ChartSchemaActivity context)
	{
		activity = context;
	}
	
    public void onServiceConnected(ComponentName className, IBinder service) {
        ServiceBinder binder = (ServiceBinder) service;
        activity.service = binder.getService();
        activity.sendBroadcast(new Intent("com.teldevio.android.chart.INTENT_SERVICE_CONNECTED"));
   }

    public void onServiceDisconnected(ComponentName className) {
        activity.service = null;
    }
}
