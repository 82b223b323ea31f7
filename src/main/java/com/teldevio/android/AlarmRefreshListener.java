/*
 * Ties the swipe gesture of the alarm list to loadEvents, which reloads the current day and shows
 * the spinner.
 */
package com.teldevio.android;

import android.support.v4.widget.SwipeRefreshLayout;

class AlarmRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final AlarmListFragment fragment;

    AlarmRefreshListener(AlarmListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadEvents();
    }
}
