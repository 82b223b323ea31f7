/*
 * OK-button handler for the error dialog built by ErrorDialogRunnable.
 */
package com.teldevio.android.bero;

import android.content.DialogInterface;

class ErrorDialogOkListener implements DialogInterface.OnClickListener
{
  final ErrorDialogRunnable runnable;

  ErrorDialogOkListener(ErrorDialogRunnable runnable) {
    this.runnable = runnable;
  }

  /**
   * The body is empty because the AlertDialog closes itself when OK is clicked.
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
