/*
 * Passes broadcasts on to a RoomConfigFragment: it keeps the fragment it was built with and calls
 * its refreshItems, ignoring the intent's action and extras.
 */
package com.teldevio.android.bero;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Any broadcast it receives rebuilds the configuration list. Action filtering depends on how it is
 * registered.
 */
class RoomUpdateReceiver extends BroadcastReceiver {
    final RoomConfigFragment fragment;

    RoomUpdateReceiver(RoomConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.refreshItems();
    }
}
