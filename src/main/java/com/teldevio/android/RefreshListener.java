package com.teldevio.android;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final EventScreen fragment;

    RefreshListener(EventScreen fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // A swipe reloads the window for the currently selected date.
        fragment.loadEvents();
    }
}
