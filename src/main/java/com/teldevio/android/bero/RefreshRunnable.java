/*
 * Posted by SendTempPreRunnable to reload the fragment's rooms on the UI thread after temp_pre is
 * written.
 */
package com.teldevio.android.bero;

class RefreshRunnable implements Runnable {
    final SendTempPreRunnable parent;

    RefreshRunnable(SendTempPreRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.refreshRooms();
    }
}
