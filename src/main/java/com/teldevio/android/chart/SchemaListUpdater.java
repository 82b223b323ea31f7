/*
 * Runs on the UI thread, where touching the adapter is allowed. It hands the fetched list to the
 * drawer adapter's replaceRemoteSchemas.
 */
package com.teldevio.android.chart;

import java.util.ArrayList;

class SchemaListUpdater implements Runnable {
	final SchemaListLoader task;
	final ArrayList list;
	
	SchemaListUpdater (SchemaListLoader task, ArrayList list)
	{
		this.task = task;
		this.list = list;
	}
	
	@Override
	public void run() {
    	task.fragment.schemaAdapter.replaceRemoteSchemas(list);
	}
}
