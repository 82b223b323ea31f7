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
     * Every registered broadcast redraws. The screen layout itself is not reloaded; the list of
     * screens is, when the service connects before it has loaded (the page resumed without a Bero).
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.screenEntries == null && "com.teldevio.android.INTENT_SERVICE_CONNECTED".equals(intent.getAction())) {
            new Thread(new LoadSchemaTask(fragment)).start();
        }
        fragment.renderScreen();
    }
}
