package com.teldevio.android;

import android.support.design.widget.Snackbar;

import co.cloudman.android.app.R;

import java.util.ArrayList;

class EventsLoadedPoster implements Runnable {
    final EventLoadTask loader;
    final ArrayList events;

    EventsLoadedPoster(EventLoadTask loader, ArrayList events) {
        this.loader = loader;
        this.events = events;
    }

    /**
     * Runs on the UI thread. It swaps in and redraws the rows and stops the spinner, and an empty result shows
     * a "no data" snackbar.
     */
    public void run() {
        loader.fragment.adapter.setEvents(events);
        loader.fragment.adapter.notifyDataSetChanged();
        loader.fragment.refreshLayout.setRefreshing(false);
        if (events.size() == 0) {
            Snackbar
                .make(
                    loader.fragment.getView(),
                    R.string.msg_NoDataInAGivenPeriod,
                    Snackbar.LENGTH_LONG
                )
                .setAction(android.R.string.ok, new SnackbarDismissListener(this))
                .show();
        }
    }
}
