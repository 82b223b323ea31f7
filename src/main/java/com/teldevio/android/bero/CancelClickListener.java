/*
 * Negative-button handler for the fragment's choice and rename dialogs.
 */
package com.teldevio.android.bero;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
  final RoomConfigFragment fragment;

  CancelClickListener(RoomConfigFragment fragment)
  {
    this.fragment = fragment;
  }

  /**
   * The body is empty because an AlertDialog closes itself after one of its buttons is clicked.
   */
  @Override
  public void onClick(DialogInterface dialogInterface, int i)
  {
  }
}
