/*
 * Broadcast receiver that reloads the fragment's rooms for every intent it receives, ignoring the
 * context, the action and the extras.
 */
package com.teldevio.android.bero;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ReloadReceiver extends BroadcastReceiver {
    final HomeFragment fragment;

    ReloadReceiver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.refreshRooms();
    }
}
