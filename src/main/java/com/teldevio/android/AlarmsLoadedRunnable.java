package com.teldevio.android;

import android.support.design.widget.Snackbar;

import co.cloudman.android.app.R;

import java.util.ArrayList;

class AlarmsLoadedRunnable implements Runnable {
    final AlarmLoadTask parent;
    final ArrayList events;

    AlarmsLoadedRunnable(AlarmLoadTask parent, ArrayList events) {
        this.parent = parent;
        this.events = events;
    }

    @Override
    public void run() {
        // Swaps in the loaded events on the UI thread and stops the spinner; an empty result shows a no-data
        // message, kept in snackbar so the next load hides it.
        parent.fragment.adapter.setEvents(events);
        parent.fragment.adapter.notifyDataSetChanged();
        parent.fragment.refreshLayout.setRefreshing(false);

        if (events.size() == 0) {
            parent.fragment.snackbar = Snackbar.make(parent.fragment.getView(), R.string.msg_NoDataInAGivenPeriod, Snackbar.LENGTH_LONG);
            parent.fragment.snackbar.show();
        }
    }
}
