package com.teldevio.android;

import java.util.ArrayList;
import java.util.Calendar;

class EventLoadTask implements Runnable {

    final EventListFragment fragment;
    final Calendar from, to;

    EventLoadTask(EventListFragment fragment, Calendar from, Calendar to) {
        this.fragment = fragment;
        this.from = from;
        this.to = to;
    }

    /**
     * Runs on a worker thread. from and to are clones owned by this task.
     */
    public void run() {
        try {
            ArrayList events = fragment.device.getEvents(from, to);
            // The list is swapped here, before the UI thread is told to redraw.
            fragment.adapter.setEvents(events);
            fragment.getActivity().runOnUiThread(new EventsLoadedPoster(this, events));
        }
        catch (Exception e) {
            e.printStackTrace();
            // Any failure is printed, then shown as a snackbar on the UI thread.
            fragment.getActivity().runOnUiThread(new ErrorSnackbarPoster(this, e));
        }
    }
}
