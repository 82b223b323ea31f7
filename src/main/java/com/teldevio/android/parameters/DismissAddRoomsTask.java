/*
 * Posted to the UI thread to close AddRoomsTask's progress dialog after success.
 */
package com.teldevio.android.parameters;

class DismissAddRoomsTask implements Runnable
{
	final AddRoomsTask task;

	DismissAddRoomsTask(AddRoomsTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		task.dialog.dismiss();
	}
}
