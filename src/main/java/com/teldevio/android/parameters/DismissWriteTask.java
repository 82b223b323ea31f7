/*
 * On the UI thread, closes WriteValueTask's progress dialog and then rebinds the page's list to
 * the refreshed device data.
 */
package com.teldevio.android.parameters;

class DismissWriteTask implements Runnable
{
	final WriteValueTask task;
	DismissWriteTask(WriteValueTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		task.dialog.dismiss();
		task.page.refresh();
	}
}
