/*
 * Broadcast receiver that routes two app-specific actions to the update service: one starts the
 * APK download and the other launches installation.
 */
package com.teldevio.android.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UpdateReceiver extends BroadcastReceiver {
    final UpdateService service;

    UpdateReceiver(UpdateService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // The two checks run independently. An intent with a null action throws here.
        if (intent.getAction().equals("com.teldevio.android.api.UPDATE_ACTION.Bero")) {
            service.startDownload();
        }

        if (intent.getAction().equals("com.teldevio.android.api.INSTALL_ACTION.Bero")) {
            service.installApk();
        }
    }
}
