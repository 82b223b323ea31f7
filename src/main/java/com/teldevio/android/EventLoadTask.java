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
            // The list is swapped on the UI thread, where the adapter is told to redraw.
            fragment.getActivity().runOnUiThread(new EventsLoadedPoster(this, events));
        }
        catch (Exception e) {
            e.printStackTrace();
            // Any failure is printed, then shown as a snackbar on the UI thread if the fragment is
            // still attached.
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new ErrorSnackbarPoster(this, e));
            }
        }
    }
}
