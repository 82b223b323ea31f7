/*
 * Fetches the remote "chart_schema" user-data list on a worker thread and posts it to the UI
 * thread through SchemaListUpdater. If the fragment is detached, getActivity() is null. That
 * exception, like any other, is only printed, and the drawer list stays as it was.
 */
package com.teldevio.android.chart;

import java.util.ArrayList;

class SchemaListLoader implements Runnable {
	final ChartFragment fragment;
	
	SchemaListLoader (ChartFragment context)
	{
		fragment = context;
	}
	
	@Override
	public void run() {
		try {
			ArrayList items=fragment.getBero().getUserDataList("chart_schema");
		    fragment.getActivity().runOnUiThread( new SchemaListUpdater( this, items));
		} catch( Exception e) {
			e.printStackTrace();
		}
	}
}
