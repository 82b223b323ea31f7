/*
 * Filters the device list each time the search text changes or is submitted, then makes the
 * adapter redraw. Both methods return false, so the SearchView still does its default handling.
 */
package com.teldevio.android;

import android.support.v7.widget.SearchView;

class MainQueryListener implements SearchView.OnQueryTextListener {
    final MainActivity activity;

    MainQueryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        activity.deviceAdapter.filter(query);
        activity.deviceAdapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        activity.deviceAdapter.filter(newText);
        activity.deviceAdapter.notifyDataSetChanged();
        return false;
    }
}
