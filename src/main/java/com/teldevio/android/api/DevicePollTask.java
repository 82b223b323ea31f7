/*
 * Timer task that drives a short local device scan. The first tick broadcasts a device-list
 * request, and the second cancels the finder's timer and reports completion through the optional
 * callback. It shares tickCount and timer with the LocalDeviceFinder passed in.
 */
package com.teldevio.android.api;

import java.util.TimerTask;

class DevicePollTask extends TimerTask {
    final LocalDeviceFinder scanner;
    final Callback callback;

    DevicePollTask(LocalDeviceFinder ds, Callback pollCallback) {
        scanner = ds;
        callback = pollCallback;
    }

    @Override
    public void run() {

        scanner.tickCount++;
        // tickCount is incremented before this test, so a count of 1 sends the request and a count
        // of 2 ends the scan.
        if (scanner.tickCount > 1) {
            scanner.timer.cancel();
            if (callback != null) {
                callback.onComplete();
            }
        } else {
            // request the device list
            scanner.sendBroadcast("#getdevices.cgi");
        }
    }
}
