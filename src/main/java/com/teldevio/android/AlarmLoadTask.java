/*
 * Fetches the alarms for one window on a worker thread. It hands the list to AlarmsLoadedRunnable,
 * or the exception to AlarmsErrorRunnable, on the UI thread.
 */
package com.teldevio.android;

import java.util.ArrayList;
import java.util.Calendar;

class AlarmLoadTask implements Runnable {
    final Calendar from, to;
    final AlarmListFragment fragment;

    AlarmLoadTask(AlarmListFragment fragment, Calendar from, Calendar to) {
        this.fragment = fragment;
        this.from = from;
        this.to = to;
    }

    @Override
    public void run() {
        try {
            final ArrayList events = fragment.bero.getAlarms(from, to);

            fragment.getActivity().runOnUiThread(new AlarmsLoadedRunnable(this, events));
        } catch (Exception e) {
            e.printStackTrace();

            // Skips the error report when the fragment is no longer attached to an activity.
            if (fragment.getActivity() != null) {
                fragment.getActivity().runOnUiThread(new AlarmsErrorRunnable(this, e));
            }
        }
    }

}
