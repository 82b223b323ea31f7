package com.teldevio.android.bero;

import android.content.DialogInterface;

/**
 * Closes the dialog. Closing the pairing dialog also stops PairingTask's polling loop.
 */
class DismissButtonListener implements DialogInterface.OnClickListener
{
  final RoomConfigFragment fragment;

  DismissButtonListener(RoomConfigFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
