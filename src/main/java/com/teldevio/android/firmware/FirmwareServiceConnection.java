/*
 * Connects FirmwareUpdateDialog to its service: on connect it stores the service in the dialog's
 * shared field and starts a version refresh, on disconnect it clears the field. Worker tasks that
 * read owner.service depend on this connection having completed.
 */
package com.teldevio.android.firmware;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.teldevio.android.api.ServiceBinder;

class FirmwareServiceConnection implements ServiceConnection {
    final FirmwareUpdateDialog owner;

    FirmwareServiceConnection(FirmwareUpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // The bound service must return a ServiceBinder from onBind, or this cast throws.
        ServiceBinder binder = (ServiceBinder) service;
        owner.service = binder.getService();
        owner.refreshVersions();
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        owner.service = null;
    }
}
