/*
 * Click handler for the add-device button; it opens the fragment's add-device choice dialog.
 */
package com.teldevio.android.bero;

import android.view.View;

class AddDeviceClickListener implements View.OnClickListener
{
  final RoomConfigFragment fragment;

  AddDeviceClickListener(RoomConfigFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.showAddDialog();
  }
}
