package com.teldevio.android.firmware;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the list and update status for every registered action; on INTENT_SERVICE_CONNECTED it
 * first turns the service mode on. It runs on the main thread, since it was registered without a handler.
 */
class SlotReceiver extends BroadcastReceiver {

    SlotReceiver(RfSlotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.teldevio.android.INTENT_SERVICE_CONNECTED".equals(intent.getAction()))
            fragment.getService().setServiceMode(true);
        fragment.refreshStatus();
    }

    final RfSlotFragment fragment;
}
