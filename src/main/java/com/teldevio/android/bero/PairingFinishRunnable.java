/*
 * Last UI-thread step of pairing: closes the pairing dialog and rebuilds the room config list.
 */
package com.teldevio.android.bero;

class PairingFinishRunnable implements Runnable
  {
  final PairingTask task;

  PairingFinishRunnable(PairingTask task)
    {
    this.task = task;
    }

  @Override
  public void run()
    {
    task.dialog.dismiss();
    task.fragment.refreshItems();
    }
  }
