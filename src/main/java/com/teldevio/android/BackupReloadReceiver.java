package com.teldevio.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BackupReloadReceiver extends BroadcastReceiver {

    final BackupFragment fragment;

    BackupReloadReceiver(BackupFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The service (re)connected: fetches the list again, since a page resumed before the service
     * connected had no Bero to fetch it from.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        new Thread(new BackupFetchTask(fragment)).start();
    }
}
