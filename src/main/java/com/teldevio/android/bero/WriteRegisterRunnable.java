/*
 * Carries one register write (slot, name, value) from RoomConfigFragment to a worker thread,
 * together with the dialog to close when the write ends.
 */
package com.teldevio.android.bero;

import android.app.AlertDialog;

/**
 * Writes one register and refreshes the service off the UI thread. On success the dialog closes on
 * the UI thread, and on failure it closes here and the error is shown.
 */
class WriteRegisterRunnable implements Runnable
{
  final RoomConfigFragment fragment;
  final int slot;
  final String name;
  final String value;
  final AlertDialog dialog;

  WriteRegisterRunnable(RoomConfigFragment fragment, int slot, String name, String value, AlertDialog dialog) {
    this.fragment = fragment;
    this.slot = slot;
    this.name = name;
    this.value = value;
    this.dialog = dialog;
  }

  @Override
  public void run() {
    try {
      fragment.getBero().setRegister(slot, name, value);
      // Refresh runs only after setRegister returned without throwing, so the service reloads with
      // the new value in place.
      fragment.getBero().refresh();
      fragment.getActivity().runOnUiThread(new WriteRegisterDoneRunnable(this));
    } catch (Exception e) {
      // Any exception from getBero, setRegister or refresh lands here; the stack trace is printed
      // after the result dialog is requested.
      dialog.dismiss();
      ((RoomDetailsActivity) fragment.getActivity()).showResultDialog(e);
      e.printStackTrace();
    }
  }
}
