/*
 * Puts the slot number and the time from the latest bonding status into the pairing dialog's text.
 * The cast relies on the dialog from startPairing being a ProgressDialog.
 */
package com.teldevio.android.bero;

import android.app.ProgressDialog;

import co.cloudman.android.app.R;

import com.teldevio.android.api.CommandStatus;

class PairingProgressRunnable implements Runnable
  {
  final PairingTask task;
  final int slot;
  final CommandStatus status;

  PairingProgressRunnable(PairingTask task, int slot, CommandStatus status)
    {
    this.task = task;
    this.slot = slot;
    this.status = status;
    }

  @Override
  public void run()
    {
    ((ProgressDialog) task.dialog).setMessage(task.fragment.getString(R.string.txt_bound_press_button, slot, status.time));
    }
  }
