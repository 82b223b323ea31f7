/*
 * Links EventListFragment to the bound service: on connect it takes the device from the service
 * and loads the shown day's events, and on disconnect it clears the device so later loads do
 * nothing.
 */
package com.teldevio.android;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.teldevio.android.api.ServiceBinder;

class EventServiceConnection implements ServiceConnection {

    final EventListFragment fragment;

    EventServiceConnection(EventListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        ServiceBinder binder = (ServiceBinder)service;
        fragment.device = binder.getService().getBero();
        fragment.loadEvents();
    }

    public void onServiceDisconnected(ComponentName arg0) {
        fragment.device = null;
    }
}
