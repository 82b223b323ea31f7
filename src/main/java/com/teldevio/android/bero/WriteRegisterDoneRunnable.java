/*
 * WriteRegisterRunnable posts it to the UI thread; it reads that task's dialog and dismisses it.
 */
package com.teldevio.android.bero;

/**
 * Closes the please-wait dialog after a successful register write.
 */
class WriteRegisterDoneRunnable implements Runnable
{
  final WriteRegisterRunnable task;

  WriteRegisterDoneRunnable(WriteRegisterRunnable task) {
    this.task = task;
  }

  @Override
  public void run() {
    task.dialog.dismiss();
  }
}
