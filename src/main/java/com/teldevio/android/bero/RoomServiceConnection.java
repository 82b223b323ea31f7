package com.teldevio.android.bero;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.teldevio.android.api.ServiceBinder;

/**
 * Links the room screen to the service: once bound it fills the pager, resolves the room state for
 * activity.roomId and broadcasts that the service is connected.
 */
class RoomServiceConnection implements ServiceConnection
{
  final RoomDetailsActivity activity;

  RoomServiceConnection(RoomDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    activity.service = ((ServiceBinder) service).getService();
    // service must be set and started here, before the room state is loaded from its Bero.
    activity.service.start();
    activity.viewPager.setAdapter(activity.pagerAdapter);
    activity.pagerAdapter.notifyDataSetChanged();
    RoomList roomList = new RoomList(activity.service.getBero());
    roomList.load(activity);
    activity.roomData = roomList.findById(activity.roomId);
    activity.collapsingToolbar.setTitle(activity.getRoomData().getRoomName());
    activity.sendBroadcast(new Intent("com.teldevio.android.bero.INTENT_SERVICE_CONNECTED"));
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    // Cleared so that later null checks on service treat the service as gone.
    activity.service = null;
  }
}
