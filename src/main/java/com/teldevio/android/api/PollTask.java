/*
 * Timer task behind a local device search. It counts its runs in the finder's tickCount: run 1
 * broadcasts a getdevices request, and run 2 cancels the finder's timer and posts
 * SearchDoneRunnable to the finder's handler.
 */
package com.teldevio.android.api;

import java.util.TimerTask;

class PollTask extends TimerTask {

    final LocalDeviceFinder finder;
    final Callback callback;

    PollTask(LocalDeviceFinder finder, Callback callback) {
        this.finder = finder;
        this.callback = callback;
    }

    public void run() {
        finder.tickCount++;
        // Any count above 1 ends the search, so at most one broadcast is sent until tickCount is
        // reset.
        if (finder.tickCount > 1) {
            finder.timer.cancel();
            finder.handler.post(new SearchDoneRunnable(this));
            return;
        }

        finder.sendBroadcast("#getdevices.cgi");
    }

}
