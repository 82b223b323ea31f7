package com.teldevio.android.bero;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.teldevio.android.api.BeroBinder;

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
    activity.bero = ((BeroBinder) service).getService();
    // bero must be set and initialised here, before the room state is updated from
    // bero.isConnected().
    activity.bero.init();
    activity.viewPager.setAdapter(activity.pagerAdapter);
    activity.pagerAdapter.c();
    RoomList roomList = new RoomList(activity.getServiceBinder().getService());
    roomList.load(activity);
    activity.roomState = roomList.findById(activity.roomId);
    activity.roomState.update(activity.bero.isConnected());
    activity.collapsingToolbar.a(activity.getRoom().getRoomName());
    activity.sendBroadcast(new Intent("com.teldevio.android.bero.INTENT_SERVICE_CONNECTED"));
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    // Cleared so that later null checks on bero treat the service as gone.
    activity.bero = null;
  }
}
