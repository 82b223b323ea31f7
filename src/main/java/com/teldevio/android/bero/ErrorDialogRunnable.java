/*
 * Shows a cancelable error dialog with the given message, titled with the room name.
 */
package com.teldevio.android.bero;

import android.app.AlertDialog;

import co.cloudman.android.app.R;

class ErrorDialogRunnable implements Runnable
{
  final RoomDetailsActivity activity;
  final String message;

  ErrorDialogRunnable(RoomDetailsActivity activity, String message) {
    this.activity = activity;
    this.message = message;
  }

  @Override
  public void run() {
    // Any earlier error dialog is closed first, so only the newest one stays open.
    if (activity.errorDialog != null)
      activity.errorDialog.dismiss();
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
    dialogBuilder.setTitle(R.string.app_name);
    // This title replaces the app-name title set on the line above.
    dialogBuilder.setTitle(activity.getRoomData().getRoomName())
        .setMessage(message)
        .setCancelable(true)
        .setPositiveButton(activity.getString(android.R.string.ok), new ErrorDialogOkListener(this));
    // Kept on the activity so that the next run can dismiss it.
    activity.errorDialog = dialogBuilder.create();
    activity.errorDialog.show();
  }
}
