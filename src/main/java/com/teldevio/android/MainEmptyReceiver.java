/*
 * A broadcast receiver bound to the main activity; its onReceive ignores every intent.
 */
package com.teldevio.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainEmptyReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainEmptyReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, final Intent intent) {

    }
}
