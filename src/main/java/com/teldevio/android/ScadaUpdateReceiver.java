package com.teldevio.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScadaUpdateReceiver extends BroadcastReceiver {
    final ScadaFragment fragment;

    ScadaUpdateReceiver(final ScadaFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Every registered broadcast only redraws. The screen layout itself is not reloaded.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.renderScreen();
    }
}
