/*
 * Gives the alarm fragment its Bero handle when BeroService binds, then loads events at once. On
 * disconnect it clears the handle.
 */
package com.teldevio.android;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.teldevio.android.api.ServiceBinder;

class AlarmServiceConnection implements ServiceConnection {
    final AlarmListFragment fragment;

    AlarmServiceConnection(AlarmListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder must be the service's ServiceBinder; any other binder throws
        // ClassCastException.
        final ServiceBinder binder = (ServiceBinder) service;

        fragment.bero = binder.getService().getBero();

        fragment.loadEvents();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        fragment.bero = null;
    }
}
