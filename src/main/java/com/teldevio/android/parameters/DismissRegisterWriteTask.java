/*
 * Posted to the UI thread to close WriteRegisterTask's progress dialog; the page list is not
 * refreshed here.
 */
package com.teldevio.android.parameters;

class DismissRegisterWriteTask implements Runnable
{
	final WriteRegisterTask task;
	DismissRegisterWriteTask(WriteRegisterTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		task.dialog.dismiss();
	}
}
