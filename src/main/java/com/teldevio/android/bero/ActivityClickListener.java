package com.teldevio.android.bero;

import android.view.View;

/**
 * Reloads the room details screen when the view is tapped.
 */
class ActivityClickListener implements View.OnClickListener
{
  final RoomDetailsActivity activity;

  ActivityClickListener(RoomDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.reload();
  }
}
