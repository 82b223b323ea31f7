package com.teldevio.android.bero;

import android.view.View;

/**
 * Shows the room's alarm list when the view is tapped.
 */
class ActivityClickListener implements View.OnClickListener
{
  final RoomDetailsActivity activity;

  ActivityClickListener(RoomDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.showAlarmList();
  }
}
