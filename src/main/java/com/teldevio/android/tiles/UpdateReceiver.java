/*
 * Broadcast receiver that calls TileFragment.refreshTiles for every intent it gets; the fragment
 * chooses the actions when it registers it.
 */
package com.teldevio.android.tiles;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UpdateReceiver extends BroadcastReceiver {
    final TileFragment fragment;

    UpdateReceiver(TileFragment tileFragment) {
        super();
        fragment = tileFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.refreshTiles();
    }
}
