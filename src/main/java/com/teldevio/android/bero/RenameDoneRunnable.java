/*
 * Runs on the UI thread after a successful rename to rebuild the config list.
 */
package com.teldevio.android.bero;

class RenameDoneRunnable implements Runnable
{
  final RenameTask task;

  RenameDoneRunnable(RenameTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    task.listener.fragment.refreshItems();
  }
}
