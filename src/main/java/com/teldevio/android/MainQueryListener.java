package com.teldevio.android;

import android.support.v7.widget.gi;

/**
 * Both callbacks filter the device list by the given text, refresh it and return false.
 */
class MainQueryListener implements gi {
    final MainActivity activity;

    MainQueryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean a(String query) {
        activity.deviceAdapter.filter(query);
        activity.deviceAdapter.refreshList();
        return false;
    }

    @Override
    public boolean b(String newText) {
        activity.deviceAdapter.filter(newText);
        activity.deviceAdapter.refreshList();
        return false;
    }
}
