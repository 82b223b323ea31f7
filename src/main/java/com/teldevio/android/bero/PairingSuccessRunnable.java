/*
 * Replaces the pairing dialog's text with the bound-success message while PairingTask waits for
 * the new device to become active.
 */
package com.teldevio.android.bero;

import android.app.ProgressDialog;

import co.cloudman.android.app.R;

class PairingSuccessRunnable implements Runnable
  {
  final PairingTask task;

  PairingSuccessRunnable(PairingTask task)
    {
    this.task = task;
    }

  @Override
  public void run()
    {
    ((ProgressDialog) task.dialog).setMessage(task.fragment.getString(R.string.txt_bound_success));
    }
  }
