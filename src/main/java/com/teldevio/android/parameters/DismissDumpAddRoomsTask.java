/*
 * Posted to the UI thread to close DumpAddRoomsTask's progress dialog once its writes succeed.
 */
package com.teldevio.android.parameters;

class DismissDumpAddRoomsTask implements Runnable
{
	final DumpAddRoomsTask task;

	DismissDumpAddRoomsTask(DumpAddRoomsTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		task.dialog.dismiss();
	}
}
