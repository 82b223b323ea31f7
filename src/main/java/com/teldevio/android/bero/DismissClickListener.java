/*
 * Dialog button handler that closes the dialog it is attached to; the stored activity reference is
 * not read here.
 */
package com.teldevio.android.bero;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener
{
  final RoomDetailsActivity activity;

  DismissClickListener(RoomDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
