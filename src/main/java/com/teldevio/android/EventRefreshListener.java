/*
 * Reloads the shown day when the user pulls the event list down; loadEvents keeps the spinner on
 * until the worker's result or error is posted.
 */
package com.teldevio.android;

import android.support.v4.widget.SwipeRefreshLayout;

class EventRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final EventListFragment fragment;

    EventRefreshListener(EventListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadEvents();
    }
}
